/*
 * Moves currentValue toward targetValue at a fixed rate per second, with separate rates for rising
 * and falling, and clamps so it never overshoots.
 */
package alternativa.tanks.battle.objects.tank

/**
 * The falling rate defaults to the rising rate, and the current value defaults to the target, so a
 * new smoother starts settled.
 */
class SimpleValueSmoother(var smoothingSpeedUp: Float,
                          var smoothingSpeedDown: Float = smoothingSpeedUp,
                          override var targetValue: Float = 0f,
                          currentValue: Float = targetValue) : ValueSmoother {
    var currentValue = currentValue
        private set

    override fun reset(value: Float) {
        currentValue = value
        targetValue = value
    }

    /**
     * For example, current 0, target 1, rate 2: dt 0.3 gives 0.6, and a second 0.3 gives 1.2,
     * which is clamped to 1.
     */
    override fun update(dt: Float): Float {
        if (currentValue < targetValue) {
            currentValue += smoothingSpeedUp * dt
            if (currentValue > targetValue) {
                currentValue = targetValue
            }
        } else if (currentValue > targetValue) {
            currentValue -= smoothingSpeedDown * dt
            if (currentValue < targetValue) {
                currentValue = targetValue
            }
        }
        return currentValue
    }
}
