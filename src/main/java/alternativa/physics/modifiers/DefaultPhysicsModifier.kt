/*
 * Every modify hook leaves its vectors unchanged, and maxSpeedXY starts at Float.MAX_VALUE, so no
 * limit applies until a caller sets one.
 */
package alternativa.physics.modifiers

import alternativa.math.Vector3

/**
 * Plain physics: gravity scaled by gravityScale, and nothing else changed.
 */
open class DefaultPhysicsModifier(override var gravityScale: Float = 1f) : PhysicsModifier {
    /**
     * TankPhysicsModifier squares this value, and Float.MAX_VALUE squared is Infinity, so every
     * speed passes.
     */
    override var maxSpeedXY: Float = Float.MAX_VALUE

    override fun modifyAcceleration(acceleration: Vector3) {
    }

    override fun modifyVelocity(previousVelocity: Vector3, velocity: Vector3) {
    }

    override fun modifyAngularVelocity(previousAngularVelocity: Vector3, angularVelocity: Vector3) {
    }
}
