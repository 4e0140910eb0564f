package alternativa.tanks.battle.utils

/**
 * Демпфированный пружинный осциллятор
 */
class DampedSpring(stiffness: Float, damping: Float = 1f, epsilon: Float = 0f) {

    /**
     * Аргументы:
     *
     * @param stiffness - жесткость пружины, постоянная Гука.
     * Острый пик у системы при большом значении и более плавный выброс - при малом.
     *
     * @param damping - множитель демпфирования, с параметрами от 0 до бесконечности режим демпфирования
     * следующий 0: undamped 0-1: underdamped 1: critically damped более 1: overdamped
     *
     * @param epsilon - зона нечувствительности: отклонения от цели в пределах epsilon не создают ускорения.
     */

    var stiffness: Float = 0f
        set(stiffness) {
            field = stiffness
            calculateInternalCoeffs()
        }
    var damping: Float = 0f
        set(damping) {
            field = damping
            calculateInternalCoeffs()
        }

    private var stiffnessTerm: Float = 0f
    private var dampingTerm: Float = 0f

    private var velocity: Float = 0f
    private var acceleration: Float = 0f
    var value: Float = 0f

    var epsilon = 0f

    init {
        this.stiffness = stiffness
        this.damping = damping
        this.epsilon = epsilon
    }

    private fun calculateInternalCoeffs() {
        // Stiffness acts as the angular frequency and damping as the ratio. For example, stiffness
        // 10 and damping 1 give dampingTerm 20 and stiffnessTerm 100.
        dampingTerm = 2f * stiffness * damping
        stiffnessTerm = stiffness * stiffness
    }

    /**
     * Only velocity and value are cleared. The stored acceleration still feeds velocity on the
     * next update.
     */
    fun reset(value: Float = 0f) {
        velocity = 0f
        this.value = value
    }

    /**
     * Обновляет осциллятор
     */
    fun update(deltaSeconds: Float, targetValue: Float) {
        // The offset moves with the old velocity, and the velocity uses the acceleration from the
        // previous call. The new acceleration only takes effect one step later.
        val newValue = value - targetValue + deltaSeconds * velocity
        velocity += deltaSeconds * acceleration
        // Dead zone: with epsilon 0.5, an offset of 2 pulls as 1.5 and an offset of 0.3 pulls as
        // 0.
        val delta = difference(newValue, 0f, epsilon)
        acceleration = -dampingTerm * velocity - stiffnessTerm * delta
        value = targetValue + newValue
    }

    /**
     * Обновляет осциллятор
     */
    fun update(deltaSeconds: Float, currValue: Float, targetValue: Float): Float {
        // The result is not stored in value, and epsilon is ignored. Velocity and acceleration are
        // shared with the other overload.
        val newValue = currValue - targetValue + deltaSeconds * velocity
        velocity += deltaSeconds * acceleration
        acceleration = -dampingTerm * velocity - stiffnessTerm * newValue
        return targetValue + newValue
    }

    private fun difference(value: Float, origin: Float, epsilon: Float): Float {
        val delta = value - origin
        return when {
            delta > epsilon -> delta - epsilon
            delta < -epsilon -> delta + epsilon
            else -> 0f
        }
    }

}
