/*
 * Drives the hammer model's swing during charging, frame by frame. Progress advances by frame time
 * over chargingTimeMs. The hammer stays still until progress passes the holding fraction, then
 * swings to -ANGLE along an eased curve. addedToScene resets the state before play runs, destroy
 * makes the next play return false, and hit snaps the hammer straight to its end pose.
 */
package alternativa.tanks.battle.weapons.types.bonk.effects

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.bezier
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingData
import alternativa.tanks.sfx.GraphicEffect
import kotlin.math.PI

/**
 * Graphic effect of BONK pre-charging phase. Forces hammer rotation in time.
 */
class BonkHammerPreChargingEffect(private val hammer: Object3D, private val reloadingData: BonkReloadingData, private val isStunned: () -> Boolean) : GraphicEffect{
    // Progress of pre-charge [0..1]
    var progress: Float = 0f
        private set
    private var killed = false

    /**
     * Fraction of the charge spent holding still, e.g. a 400 ms hold in a 1000 ms charge gives
     * 0.4.
     */
    private val holdingEndProgress: Float
        get() = reloadingData.chargingHoldingTimeMs.toFloat() / reloadingData.chargingTimeMs

    override fun addedToScene(container: Object3DContainer) {
        progress = 0f
        killed = false
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        if(killed) return false
        // While stunned, progress is frozen but the effect stays alive.
        if(isStunned()) return true

        progress += timeDeltaMs.toFloat() / reloadingData.chargingTimeMs
        // The clamp lands the last frame exactly on -ANGLE.
        if(!isNotFinished()) progress = 1f
        update()

        return isNotFinished()
    }

    fun hit() {
        progress = 1f
        hammer.rotationX = -ANGLE
    }

    override fun destroy() {
        killed = true
    }

    private fun update() {
        if(progress > holdingEndProgress) {
            // Remaps the part after the hold to 0..1, e.g. progress 0.7 with a hold of 0.4 gives p
            // 0.5, squared to 0.25 before the bezier with control values 0, 0, 0, 1.
            val p = (progress - holdingEndProgress) / (1 - holdingEndProgress)
            hammer.rotationX = getInterpolatedProgress(p * p) * -ANGLE
        }
    }

    private fun isNotFinished(): Boolean {
        return progress < 1f
    }

    companion object {

        const val ANGLE = PI.toFloat()

        fun getInterpolatedProgress(value: Float): Float = bezier(value, 0f, 0f, 0f, 1f)
    }
}
