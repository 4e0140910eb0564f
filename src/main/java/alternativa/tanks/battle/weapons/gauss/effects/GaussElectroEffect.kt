/*
 * A pooled, camera-facing flash sprite that can start after a delay. init sets the sprite's size,
 * material, a random rotation and one half of the texture. addedToScene attaches the sprite and
 * starts the clock at minus the delay. play keeps the sprite hidden until the clock reaches zero,
 * then fades it out over `life` seconds, and destroy detaches it and returns it to the pool.
 */
package alternativa.tanks.battle.weapons.gauss.effects

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import kotlin.math.sqrt

class GaussElectroEffect(pool: Pool) : PooledObject(pool), GraphicEffect {
    var time: Float = 0.0f
    var container: Object3DContainer? = null
    var electro: Sprite3D = Sprite3D(1f, 1f)

    var position = Vector3()
    /**
     * Delay in seconds, because play advances time in seconds.
     */
    var delay: Float = 0.0f

    fun init(position: Vector3, size: Float, material: CameraViewAlignedMaterial, delay: Float = 0.0f) {
        this.position.init(position)
        this.delay = delay
        val spriteSize = size
        electro.width = spriteSize
        electro.height = spriteSize
        electro.material = material
        electro.blendMode = BlendMode.ADD
        // Random angle between 0 and 2π radians, so repeated flashes do not look identical.
        electro.rotation = random(0f, 2 * Math.PI.toFloat())
        // Pick one of the two halves of the texture at random
        val oddPart = frandom() < 0.5
        electro.apply {
            if (oddPart) {
                topLeftU = 0f
                bottomRightU = 0.5f
            } else {
                topLeftU = 0.5f
                bottomRightU = 1f
            }
        }
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container.apply {
            addChild(electro)
        }
        // A negative start time gives the delay: with delay 0.05 the sprite stays hidden for the
        // first 50 ms.
        time = -delay
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if (time >= 0f) {
            // Shift the sprite slightly towards the camera
            val vector = Companion.vector.init(camera.position)
                    .subtract(position)
            val lengthSquared = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
            // Zero length means the camera sits exactly on the effect, so the x axis is used to
            // avoid dividing by zero.
            if (lengthSquared == 0f) {
                vector.x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSquared)
                vector.x = vector.x * invLength
                vector.y = vector.y * invLength
                vector.z = vector.z * invLength
            }
            // A unit vector times 5, plus the position, places the sprite 5 units from the centre
            // on the camera's side.
            vector.scale(5f).add(position)
            electro.setPosition(vector)
            // Fades linearly: at time 0.075 the alpha is 1 - 0.075/0.15 = 0.5.
            electro.alpha = 1 - time / life
            electro.visible = true
        } else {
            electro.visible = false
        }
        time += timeDeltaMs * 0.001f
        // The whole effect lasts delay plus 0.15 seconds.
        return time < life
    }

    override fun destroy() {
        container?.removeChild(electro)
        container = null
        // Recycled only after detaching, so the next init can reuse this instance.
        recycle()
    }

    companion object {
        const val life = 0.15f;
        val vector = Vector3()
    }
}
