package alternativa.physics.modifiers

import alternativa.math.Vector3

/**
 * Adjusts how a body integrates: the share of gravity it takes, and its acceleration and
 * velocities after each step (given the velocities from before the step).
 */
interface PhysicsModifier {
    var gravityScale: Float
    var maxSpeedXY: Float

    fun modifyAcceleration(acceleration: Vector3)

    fun modifyVelocity(previousVelocity: Vector3, velocity: Vector3)

    fun modifyAngularVelocity(previousAngularVelocity: Vector3, angularVelocity: Vector3)
}
