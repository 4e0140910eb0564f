/*
 * Shows one pooled smoke sprite that shrinks and fades by fixed steps on every play call, whatever
 * the elapsed time. init sets the material, position and full scale and alpha. addedToScene adds
 * the sprite hidden, and destroy detaches it and recycles the object.
 */
package alternativa.tanks.battle.weapons.types.artillery.sfx

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.SpriteMaterial

class ArtillerySmoke(pool: Pool) : PooledObject(pool), GraphicEffect {
    private var container: Object3DContainer? = null
    private val sprite = Sprite3D(60f, 60f)

    fun init(position: Vector3, smokeMaterial: SpriteMaterial) {
        sprite.material = smokeMaterial
        sprite.rotation = frandom() * TWO_PI
        sprite.scale = 1.0f
        sprite.alpha = 1.0f
        sprite.setPosition(position)
    }

    public override fun addedToScene(container: Object3DContainer) {
        this.container = container
        sprite.visible = false
        container.addChild(sprite)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        sprite.visible = true
        sprite.scale -= SCALE_STEP
        sprite.alpha -= ALPHA_STEP
        // Starting from alpha 1, the 136th call leaves alpha at 0.048 and scale at 0.184, so it
        // returns false.
        return sprite.alpha > 0.05
    }

    public override fun destroy() {
        if (container != null) {
            container!!.removeChild(sprite)
        }
        container = null
        sprite.material = null
        recycle()
    }

    companion object {

        private const val ALPHA_STEP = 0.007f
        private const val SCALE_STEP = 0.006f
    }
}
