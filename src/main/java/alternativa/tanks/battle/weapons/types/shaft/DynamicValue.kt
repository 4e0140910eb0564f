package alternativa.tanks.battle.weapons.types.shaft

/** Value that transitions linear with varying speed.  */
class DynamicValue(var value: Float, var maxSpeed: Float, var acceleration: Float) {
    var speed: Float = 0.toFloat()

    var prevValue: Float = 0.toFloat()

    init {
        this.prevValue = this.value
    }

    /**
     * E.g. value 0, target 10, acceleration 4, maxSpeed 3, dt 1: speed rises to 4, is capped at 3,
     * value becomes 3.
     */
    fun update(targetValue: Float, dt: Float): Float {
        prevValue = value
        // Direction of movement towards the target: 1, -1 or 0
        val direction = when {
            targetValue > value -> 1
            targetValue < value -> -1
            else -> 0
        }
        // At the target speed is kept, so later motion the same way resumes at it.
        if (direction != 0) {
            // Changing direction stops the current motion first
            if (speed * direction < 0f) {
                speed = 0f
            }
            speed += direction * acceleration * dt
            speed = speed.coerceIn(-maxSpeed, maxSpeed)
            value += speed * dt
            // Do not overshoot the target
            value = if (direction < 0) value.coerceAtLeast(targetValue) else value.coerceAtMost(targetValue)
        }
        return value
    }

    fun reset(value: Float) {
        this.value = value
        prevValue = value
        speed = 0f
    }

    fun interpolate(t: Float): Float {
        return prevValue + t * (value - prevValue)
    }
}
