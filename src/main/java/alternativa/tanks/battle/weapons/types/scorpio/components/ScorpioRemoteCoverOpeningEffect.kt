/*
 * A graphic effect that swings a cover object about its X rotation. It eases open by `angle` over
 * `openingTime`, holds fully open for `holdingTime`, then eases shut over `closingTime`. After
 * that, `play` returns false to end the effect. The three durations are compared against summed
 * `timeDeltaMs` values, so they share that unit. `destroy` puts the cover back at its starting
 * rotation.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.bezier
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

class ScorpioRemoteCoverOpeningEffect(
        private val cover: Object3D,
        private val angle: Float,
        private val openingTime: Float,
        private val holdingTime: Float,
        private val closingTime: Float
) : GraphicEffect {
    /**
     * Captured at construction. Every phase rotates relative to this value, and `destroy` restores
     * it.
     */
    private val initialRotationX: Float = cover.rotationX
    private var elapsedTime: Int = 0

    override fun addedToScene(container: Object3DContainer) {
        // Reset when the effect is added, so adding it again restarts the animation from the
        // opening phase.
        elapsedTime = 0
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        elapsedTime += timeDeltaMs
        val time = elapsedTime.toFloat()
        // For example, with durations of 200, 500 and 300, the effect ends once the elapsed time
        // reaches 1000.
        if (time >= (openingTime + holdingTime) + closingTime) {
            return false
        }

        if (time  < openingTime) {
            // Opening: eased rotation from 0 to the full angle
            val dt = time / openingTime
            // The `angle` is subtracted from the start. For example, at time 100 with an
            // `openingTime` of 200, dt is 0.5.
            cover.rotationX = initialRotationX - angle * bezier(dt, 0f, 0f, 1f, 1f)
        } else if (time < openingTime+holdingTime) {
            // Held at the fully open rotation for the whole hold phase.
            cover.rotationX = initialRotationX - angle
        } else {
            // Closing: eased rotation from the full angle back to 0
            val dt = (time - openingTime - holdingTime) / closingTime
            // For example, with durations of 200, 500 and 300, time 850 gives dt = (850 - 700) /
            // 300 = 0.5.
            cover.rotationX = initialRotationX - angle * bezier(dt, 1f, 0.8f, 0f, 0f)
        }
        return true
    }

    override fun destroy() {
        // Restores the cover even if the effect is destroyed partway through.
        cover.rotationX = initialRotationX
    }
}
