/*
 * Tracks a set max speed and a client coefficient and drives the smoother's target toward their
 * product. Callers then step updateMaxSpeed each frame to read the smoothed value.
 */
package alternativa.tanks.battle.objects.tank

class SpeedProfile(val baseMaxSpeed: Float, val acceleration: Float, val maxSpeedSmoother: ValueSmoother) {

    init {
        maxSpeedSmoother.reset(baseMaxSpeed)
    }

    private var clientCoefficient = 1f

    var currentMaxSpeed = baseMaxSpeed
        private set

    /**
     * Uses the target rather than the smoothed value, so base 10 with target 5 gives 0.5 even
     * while still easing.
     */
    val maxSpeedMultiplier: Float
        get() = maxSpeedSmoother.targetValue/baseMaxSpeed

    /**
     * With setImmediately the smoother jumps straight to the target instead of easing toward it.
     */
    fun setCurrentMaxSpeed(value: Float, setImmediately: Boolean = false) {
        currentMaxSpeed = value
        val target = currentMaxSpeed*clientCoefficient
        if (setImmediately) {
            maxSpeedSmoother.reset(target)
        } else {
            maxSpeedSmoother.targetValue = target
        }
    }

    /**
     * For example, currentMaxSpeed 10 with coefficient 0.5 sets the target to 5.
     */
    fun setClientCoefficient(value: Float) {
        clientCoefficient = value
        updateTargetMaxSpeed()
    }

    fun reset() {
        clientCoefficient = 1f
        currentMaxSpeed = baseMaxSpeed
        maxSpeedSmoother.reset(currentMaxSpeed)
    }

    fun updateMaxSpeed(dt: Float) = maxSpeedSmoother.update(dt)

    private fun updateTargetMaxSpeed() {
        maxSpeedSmoother.targetValue = clientCoefficient*currentMaxSpeed
    }
}
