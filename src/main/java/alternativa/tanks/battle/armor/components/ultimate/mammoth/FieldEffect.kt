/*
 * Shows a field around a target: two pulsing shine sprites and a beating heart sprite, kept
 * between the target and the camera and following the target every frame, with a looping sound
 * placed at the target. addedToScene resets the timers and starts the sound. play advances time
 * scaled by timeScale, fades the sprites in over the first FADE seconds, and keeps returning true
 * until fadeOut has been called and FADE more seconds have passed. destroy stops the sound and
 * removes the three sprites.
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
import kotlin.math.abs
import kotlin.math.sin
import kotlin.math.sqrt

class FieldEffect(heartMaterial: SpriteMaterial, shineMaterial: SpriteMaterial, private val target: Object3D,
                  private val loopSound3D: Sound3D, private val timeScale: Float = 1f) : GraphicEffect {
    private lateinit var container: Object3DContainer

    /**
     * Counts scaled seconds only after fadeOut has been called.
     */
    private var fadeOutTime = 0f
    private var fadeOut = false
    private var time = 0f

    private val vector = Vector3()

    private var shine1 = Sprite3D(SHINE_SIZE, SHINE_SIZE)
    private var shine2 = Sprite3D(SHINE_SIZE, SHINE_SIZE)
    private var heart = Sprite3D(HEART_SIZE, HEART_SIZE)


    init {

        shine1.blendMode = BlendMode.ADD
        shine2.blendMode = BlendMode.ADD
        // shine2 is turned half a revolution and starts at scale HALF + MIN (0.65), the scale
        // where the shine alpha below peaks.
        shine2.rotation = Math.PI.toFloat()
        heart.blendMode = BlendMode.ADD
        shine1.material = shineMaterial
        shine2.material = shineMaterial
        heart.material = heartMaterial
        shine2.scale = HALF + MIN
    }

    override fun addedToScene(container: Object3DContainer) {
        this.container = container


        container.addChild(shine1)
        container.addChild(shine2)
        container.addChild(heart)
        // Resetting here lets the same instance be added to a scene again after it has faded out.
        time = 0f
        fadeOut = false
        fadeOutTime = 0f
        loopSound3D.play(isLooping = true)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Seconds multiplied by timeScale. A timeScale of 2 makes the pulses and both fades run
        // twice as fast.
        val timeDelta = timeScale * timeDeltaMs / 1000f
        time += timeDelta

        vector.init(camera.position)
        vector.subtract(target.position)
        // The +50 in z tilts the direction upward before it is normalized. The x axis is the
        // fallback for a zero vector.
        vector.z += 50f

        val lengthSquared = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        if (lengthSquared == 0f) { // direction in same point
            vector.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSquared)
            vector.x *= invLength
            vector.y *= invLength
            vector.z *= invLength
        }

        // The shines sit 300 units and the heart 400 units toward the camera, so the heart draws
        // in front of them. All of them are lifted a further 50 in z.
        shine1.setPosition(target.position)
        shine1.position.x += vector.x * SHINE_OFFSET
        shine1.position.y += vector.y * SHINE_OFFSET
        shine1.position.z += vector.z * SHINE_OFFSET
        shine1.z += 50

        shine2.setPosition(shine1.position)

        heart.setPosition(target.position)
        heart.position.x += vector.x * HEART_OFFSET
        heart.position.y += vector.y * HEART_OFFSET
        heart.position.z += vector.z * HEART_OFFSET
        heart.z += 50

        // At 0.75 per second, a shine grows from MIN (0.3) to 1 in about 0.93 s, then wraps back
        // to MIN.
        var shine1Scale = shine1.scaleX + timeDelta * 0.75f
        if (shine1Scale > 1) {
            shine1Scale = MIN
        }
        shine1.scale = shine1Scale
        // Triangle alpha that is 1 at scale 0.65 and 0 at 0.3 and 1. Example: scale 0.475 gives 1
        // - 0.175 / 0.35 = 0.5, and the sqrt raises it to about 0.71 to brighten the pulse.
        shine1.alpha = 1 - (abs(HALF + MIN - shine1Scale) / HALF)
        shine1.alpha = sqrt(shine1.alpha)

        var shine2Scale = shine2.scaleX + timeDelta * 0.75f
        if (shine2Scale > 1) {
            shine2Scale = MIN
        }
        shine2.scale = shine2Scale

        shine2.alpha = 1 - (abs(HALF + MIN - shine2Scale) / HALF)
        shine2.alpha = sqrt(shine2.alpha)

        // The heart scale and alpha swing between 0.8 and 1.0 with a period of about 0.79 scaled
        // seconds.
        val heartScale = sin(time * 8) / 10 + 0.90f
        heart.scale = heartScale
        heart.alpha = heartScale

        if (heart.alpha > 1) {
            heart.alpha = 1f
        }

        loopSound3D.setPosition(target.position.x, target.position.y, target.position.z)

        // Fade-out takes priority over fade-in. a1 falls from 1 to 0 over FADE (0.5 s). Once it is
        // not above 0, the loop sound stops and play returns false.
        if (fadeOut) {
            fadeOutTime += timeDelta
            val a1 = (FADE - fadeOutTime) / FADE
            shine1.alpha *= a1
            shine2.alpha *= a1
            heart.alpha *= a1
            val res = a1 > 0
            if (!res) {
                loopSound3D.stop()
            }
            return res
        } else if (time <= FADE) {
            val a = time / FADE
            shine1.alpha *= a
            shine2.alpha *= a
            heart.alpha *= a
        } else {
            shine1.alpha *= 1f
            shine2.alpha *= 1f
            heart.alpha *= 1f
        }

        return true
    }

    /**
     * Only sets a flag. The effect ends on a later play call.
     */
    fun fadeOut() {
        fadeOut = true
    }

    override fun destroy() {

        loopSound3D.stop()

        container.removeChild(shine1)
        container.removeChild(shine2)
        container.removeChild(heart)
    }

    companion object {
        private const val HEART_SIZE = 250f
        private const val SHINE_SIZE = 600f
        private const val FADE = 0.5f
        private const val MIN = 0.3f
        private const val HALF = 0.35f
        private const val SHINE_OFFSET = 300f
        private const val HEART_OFFSET = 400f
    }
}
