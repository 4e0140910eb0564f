/*
 * Plays a short burst of growing, fading sparkle flashes at the spot where the target stood when
 * the effect was built, with a one-shot sound placed there. Each frame the sprite is moved toward
 * the camera and grown from half size toward full size. After three growths, play returns false so
 * that destroy can remove the sprite and stop the sound.
 */
package alternativa.tanks.battle.armor.components.ultimate.mammoth

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.sqrt

class ExplosionEffect(sparklesMaterial: SpriteMaterial, val target: Object3D, val sound3D: Sound3D) : GraphicEffect {
    private lateinit var container: Object3DContainer

    private var time = 0f

    private val vector = Vector3()

    /**
     * Remaining growth cycles. The first two overflows reset the sprite, and the third brings this
     * to 0 and ends play without a reset, so FLASH_NUM 3 gives three flashes.
     */
    private var flashNum = FLASH_NUM
    private var targetPosition = Vector3()
    private var sprite = Sprite3D(SIZE, SIZE)

    init {
        sprite.originY = 0.7f
        sprite.blendMode = BlendMode.ADD
        sprite.material = sparklesMaterial

        sprite.scaleX = MIN
        sprite.scaleY = MIN
        sprite.scaleZ = MIN

        // Copied once, so later movement of the target does not move the explosion or its sound.
        targetPosition.init(target.position)
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        container.addChild(sprite)
        sound3D.setPosition(targetPosition.x, targetPosition.y, targetPosition.z)
        sound3D.play()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        val timeDelta = timeDeltaMs / 1000f
        time += timeDelta

        // Unit vector from the target toward the camera. The x axis is the fallback when the
        // camera sits exactly on the target.
        vector.init(camera.position)
        vector.subtract(targetPosition)

        val lengthSquared = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (lengthSquared == 0f) { // direction in same point
            vector.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            vector.x *= invLength
            vector.y *= invLength
            vector.z *= invLength
        }

        // Pulls the sprite 200 units toward the viewer so it draws in front of the target.
        sprite.setPosition(targetPosition)
        sprite.position.x += vector.x * OFFSET
        sprite.position.y += vector.y * OFFSET
        sprite.position.z += vector.z * OFFSET

        // Growing at 2 per second, the scale goes from 0.5 to 1 in 0.25 s, so three flashes last
        // about 0.75 s. The checks below read scaleX.
        sprite.scale += timeDelta * 2

        // Alpha stays 1 up to scale 0.82, then falls linearly to 0 at 1. Example: scale 0.91 gives
        // 1 - 0.09 / 0.18 = 0.5.
        if (sprite.scaleX > DIS) {
            sprite.alpha = 1 - (sprite.scaleX - DIS) / (1 - DIS)
        } else {
            sprite.alpha = 1f
        }

        if (!(sprite.scaleX <= 1)) {
            flashNum--
            if (flashNum <= 0) {
                return false
            }
            sprite.scaleX = MIN
            sprite.scaleY = MIN
            sprite.scaleZ = MIN
            time = 0f
        }
        return true
    }

    override fun destroy() {
        container.removeChild(sprite)
        sound3D.stop()
    }

    companion object {
        private const val SIZE = 700f
        private const val MIN = .5f
        private const val DIS = 0.82f
        private const val OFFSET = 200f
        private const val FLASH_NUM = 3
    }
}
