/*
 * Shows one large additive flash sprite for the explosion. On each play call it is placed OFFSET
 * units from a point HEIGHT9 above the epicenter, along the direction toward the camera, so it
 * stays in front of the blast from the viewer's side. Alpha ramps up briefly, then fades to zero
 * by KEY2, after which the sprite is hidden and play returns false.
 */
package alternativa.tanks.battle.armor.components.ultimate.wasp

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import kotlin.math.sqrt
import tanks.material.paint.sprite.SpriteMaterial

internal class NuclearLightEffect(pool: Pool) : PooledObject(pool), GraphicEffect {

    /**
     * Created once per pooled instance and kept across init calls; play sets its alpha and
     * visibility again on every call.
     */
    private var light = Sprite3D(5000F, 5000F)
    private var vector = Vector3(0f, 0f, 0f)
    private var time = 0F
    private val epicenter = Vector3(0f, 0f, 0f)

    private lateinit var container: Object3DContainer

    fun init(epicenter: Vector3, lightMaterial: SpriteMaterial) {
        this.epicenter.init(epicenter)
        light.material = lightMaterial
        light.blendMode = BlendMode.ADD
        time = 0F
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs / 1000F

        // Keep the light between the camera and the explosion center
        vector.x = camera.x - epicenter.x
        vector.y = camera.y - epicenter.y
        vector.z = camera.z - epicenter.z - NuclearBangEffect.HEIGHT9
        val lengthSq = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        // If the camera sits exactly on the anchor point, the direction falls back to +X.
        if (lengthSq == 0f) {
            vector.x = 1f
        } else {
            val invLength = 1 / sqrt(lengthSq)
            vector.x *= invLength
            vector.y *= invLength
            vector.z *= invLength
        }

        light.x = epicenter.x + vector.x * OFFSET
        light.y = epicenter.y + vector.y * OFFSET
        light.z = epicenter.z + vector.z * OFFSET + NuclearBangEffect.HEIGHT9

        // The fade-out divisor 1.9444444 equals KEY2 minus 0.055555556, so alpha reaches 0 at
        // KEY2. At time 1 s, alpha is about 0.514.
        if (time <= 0.055555556F) {
            light.alpha = time / 0.055555556F
            light.visible = true
        } else if (time <= NuclearBangEffect.KEY2) {
            light.alpha = 1 - (time - 0.055555556F) / 1.9444444F
            light.visible = true
        } else {
            light.visible = false
        }

        return light.visible
    }

    override fun destroy() {
        container.removeChild(light)
        recycle()
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(light)
    }


    companion object {
        /**
         * Distance of the flash from the anchor, measured toward the camera.
         */
        val OFFSET = 1550F
    }
}
