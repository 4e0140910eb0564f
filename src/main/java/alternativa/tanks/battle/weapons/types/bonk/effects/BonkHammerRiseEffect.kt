/*
 * Swings the hammer back from its struck pose to rest after a hit. addedToScene reads the hammer's
 * current rotation to pick the start point. A hammer at -ANGLE starts at 0 and first holds for
 * risingHoldingTimeMs, while a hammer caught mid-swing starts partway and skips the hold. Each
 * play advances progress by frame time over risingTimeMs, freezes it while stunned, and returns
 * false once progress reaches 1.
 */
package alternativa.tanks.battle.weapons.types.bonk.effects

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.bezier
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingData
import alternativa.tanks.sfx.GraphicEffect
import kotlin.math.PI

class BonkHammerRiseEffect(private val hammer: Object3D, private val reloadingData: BonkReloadingData, private val isStunned: () -> Boolean) : GraphicEffect {

    var progress: Float = 1f
        private set

    // Non-zero if rising starts in the middle of the animation
    private var startProgress: Float = 0f

    private val holdingEndProgress: Float
        get() = if(startProgress > 0) 0f else reloadingData.risingHoldingTimeMs.toFloat() / reloadingData.risingTimeMs

    private var killed = false

    override fun addedToScene(container: Object3DContainer) {
        killed = false
        // Maps rotation -ANGLE to 0 and rest to 1, e.g. -ANGLE/2 gives 0.5.
        progress = 1 + hammer.rotationX / ANGLE
        startProgress = progress
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if(killed) return false
        if(isStunned()) return true
        progress += timeDeltaMs.toFloat() / reloadingData.risingTimeMs
        if(!isNotFinished()) progress = 1f
        update()
        return isNotFinished()
    }

    private fun update() {
        if(progress > holdingEndProgress) {
            val p = (progress - holdingEndProgress) / (1 - holdingEndProgress)
            val interpolatedProgress = getInterpolatedProgress(p)
            var value: Float
            if(startProgress > 0) {
                // v1 + (v2 - v1) * k, v1 - is progress that would be if rising from zero, v2 - is final, k - is lerp coefficient
                val k = if(startProgress < 1) (progress - startProgress) / (1 - startProgress) else 1f
                val interpolatedProgressNoHolding = getInterpolatedProgressNoHolding(p)
                value = interpolatedProgress + (interpolatedProgressNoHolding - interpolatedProgress) * k
            } else {
                value = interpolatedProgress
            }
            // A value of 1 maps to -ANGLE and 0 maps to rest.
            hammer.rotationX = value * -ANGLE
        }
    }

    private fun isNotFinished(): Boolean {
        return progress < 1f
    }

    override fun destroy() {

    }

    companion object {
        const val ANGLE = PI.toFloat()

        private fun getInterpolatedProgress(value: Float) = bezier(value, 1f, 1.2f, -0.2f, 0f)

        private fun getInterpolatedProgressNoHolding(value: Float) = bezier(value, 1f, 0f, 0f, 0f)
    }

}
