/*
 * Moves a 3D point toward a target as a damped spring, one time step per update call. Each call
 * shifts the offset from the target by the stored velocity, updates velocity with the acceleration
 * left by the previous call, and then recomputes acceleration from the new velocity and offset.
 * Velocity and acceleration persist between calls, so one instance tracks one motion. One update
 * form keeps the point in value, and the other works on a position and result that the caller
 * supplies.
 */
package alternativa.tanks.battle.utils

import alternativa.math.Vector3

/**
 * Демпфированный пружинный осциллятор в 3D
 */
class DampedSpring3D {

    /**
     * Аргументы:
     *
     * @param stiffness - жесткость пружины, постоянная Гука.
     * При большом значении острый пик у системы и более плавный выброс - при малом.
     *
     * @param damping - множитель демпфирования, с параметрами от 0 до бесконечности режим демпфирования
     * следующий 0: undamped 0-1: underdamped 1: critically damped более 1: overdamped
     *
     */
    var stiffness: Float = 0.toFloat()
        set(stiffness) {
            field = stiffness
            // Both setters recompute the internal terms, so a change takes effect on the next
            // update.
            calculateInternalCoeffs()
        }
    var damping: Float = 0.toFloat()
        set(damping) {
            field = damping
            calculateInternalCoeffs()
        }
    private var stiffnessTerm: Float = 0.toFloat()
    private var dampingTerm: Float = 0.toFloat()

    private val velocity = Vector3()
    private val acceleration = Vector3()
    val value = Vector3()

    constructor(stiffness: Float, damping: Float = 1.0f) {
        this.stiffness = stiffness
        this.damping = damping
    }

    /**
     * With stiffness s and damping d, acceleration is -2·s·d·velocity - s²·offset. For example, s
     * = 2 and d = 1 give dampingTerm 4 and stiffnessTerm 4.
     */
    private fun calculateInternalCoeffs() {
        dampingTerm = 2f * stiffness * damping
        stiffnessTerm = stiffness * stiffness
    }

    fun reset() {
        reset(Vector3.ZERO)
    }

    /**
     * Acceleration is not touched here, so the next update still adds one step of the old
     * acceleration to velocity.
     */
    fun reset(value: Vector3) {
        velocity.init()
        this.value.init(value)
    }

    /**
     * Обновляет осциллятор.
     *
     * @param deltaSeconds время
     */
    fun update(deltaSeconds: Float, targetPosition: Vector3) {
        delta.x = this.value.x - targetPosition.x
        delta.y = this.value.y - targetPosition.y
        delta.z = this.value.z - targetPosition.z
        delta.x = delta.x + deltaSeconds * velocity.x
        delta.y = delta.y + deltaSeconds * velocity.y
        delta.z = delta.z + deltaSeconds * velocity.z
        // Velocity uses the acceleration from the previous call, so the response lags one step.
        // With both terms 4, dt 0.1, offset 1 and the spring at rest, the first call leaves
        // velocity at 0 and sets acceleration to -4, and the second call sets velocity to -0.4.
        velocity.x = velocity.x + deltaSeconds * acceleration.x
        velocity.y = velocity.y + deltaSeconds * acceleration.y
        velocity.z = velocity.z + deltaSeconds * acceleration.z
        acceleration.init()
        acceleration.x = acceleration.x - dampingTerm * velocity.x
        acceleration.y = acceleration.y - dampingTerm * velocity.y
        acceleration.z = acceleration.z - dampingTerm * velocity.z
        acceleration.x = acceleration.x - stiffnessTerm * delta.x
        acceleration.y = acceleration.y - stiffnessTerm * delta.y
        acceleration.z = acceleration.z - stiffnessTerm * delta.z

        this.value.sum(targetPosition, delta)
    }

    /**
     * Обновлять осциллятор
     *
     * @param deltaSeconds время
     */
    fun update(deltaSeconds: Float, position: Vector3, targetPosition: Vector3, result: Vector3) {
        // Same step as above, but starting from the caller's position, and value is left
        // unchanged.
        delta.x = position.x - targetPosition.x
        delta.y = position.y - targetPosition.y
        delta.z = position.z - targetPosition.z
        delta.x = delta.x + deltaSeconds * velocity.x
        delta.y = delta.y + deltaSeconds * velocity.y
        delta.z = delta.z + deltaSeconds * velocity.z
        velocity.x = velocity.x + deltaSeconds * acceleration.x
        velocity.y = velocity.y + deltaSeconds * acceleration.y
        velocity.z = velocity.z + deltaSeconds * acceleration.z
        acceleration.init()
        acceleration.x = acceleration.x - dampingTerm * velocity.x
        acceleration.y = acceleration.y - dampingTerm * velocity.y
        acceleration.z = acceleration.z - dampingTerm * velocity.z
        acceleration.x = acceleration.x - stiffnessTerm * delta.x
        acceleration.y = acceleration.y - stiffnessTerm * delta.y
        acceleration.z = acceleration.z - stiffnessTerm * delta.z
        // Delta is fully computed before result is written, so result may be the same object as
        // position or targetPosition.
        result.init(targetPosition)
        result.add(delta)
    }

    /**
     * One scratch vector is shared by every instance and by both update methods.
     */
    companion object {
        @Deprecated("")
        private val delta = Vector3()
    }
}
