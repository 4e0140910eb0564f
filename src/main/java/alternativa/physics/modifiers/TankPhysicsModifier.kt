package alternativa.physics.modifiers

import alternativa.math.Vector3
import kotlin.math.sqrt

/**
 * A tank's physics: a step may not raise the horizontal (XY) speed above maxSpeedXY. A body that
 * already moves faster (pushed by a hit, say) keeps its speed, but a step does not add to it.
 */
class TankPhysicsModifier : DefaultPhysicsModifier() {

    override fun modifyVelocity(previousVelocity: Vector3, velocity: Vector3) {
        val speedSquared = velocity.x * velocity.x + velocity.y * velocity.y
        if (speedSquared <= maxSpeedXY * maxSpeedXY) return
        val previousSpeed = sqrt(previousVelocity.x * previousVelocity.x + previousVelocity.y * previousVelocity.y)
        val limit = maxOf(maxSpeedXY, previousSpeed)
        val speed = sqrt(speedSquared)
        if (speed > limit) {
            val scale = limit / speed
            velocity.x *= scale
            velocity.y *= scale
        }
    }
}
