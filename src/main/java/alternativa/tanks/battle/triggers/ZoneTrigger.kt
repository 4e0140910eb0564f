/*
 * Fires the enter or leave callback when a body moves into or out of a circular zone. The body
 * counts as in the zone only if the ground point under it can be seen from above the zone centre.
 * The state stored by the last check means each callback runs only on a change, not on every
 * check.
 */
package alternativa.tanks.battle.triggers

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit

class ZoneTrigger(val center: Vector3,
                           radius: Float,
                           val visitorHeight: Float,
                           val collisionDetector: CollisionDetector,
                           val onEnterZone: () -> Unit,
                           val onLeaveZone: () -> Unit) : Trigger {
    /**
     * The radius is squared so the test needs no square root. Radius 5 gives 25, and a body 3 by 4
     * away horizontally (9 + 16 = 25) counts as inside.
     */
    private var radiusSquared = radius * radius
    private var inZone = false

    /**
     * This clears the state without calling onLeaveZone, so the next check inside the zone fires
     * onEnterZone again.
     */
    fun reset() {
        inZone = false
    }

    override fun checkTrigger(body: Body) {
        val tankPosition = body.state.position
        // Height is ignored by the distance test, and the raycasts run only once the body is
        // inside the circle.
        val zoneDetected = tankPosition.squaredDistanceXY(center) <= radiusSquared && isGroundPointInCapturingZone(tankPosition)
        if (this.inZone != zoneDetected) {
            this.inZone = zoneDetected
            if (zoneDetected) {
                onEnterZone()
            } else {
                onLeaveZone()
            }
        }
    }

    // The ground point below the tank must be visible from the zone centre raised to visitor height
    private fun isGroundPointInCapturingZone(tankPosition: Vector3): Boolean {
        val visitor = Vector3(center.x, center.y, center.z + visitorHeight)

        if (collisionDetector.raycastStatic(tankPosition, Vector3.DOWN, 10000000000f, 16, rayHit)) {
            // Lifts the target point off the surface so the second ray does not stop on the ground
            // it is aimed at.
            rayHit.position.z += 0.1f
            val direction = rayHit.position.subtract(visitor)
            val blockedByGeometry = collisionDetector.raycastStatic(visitor, direction, 1.0f, 16, rayHit)
            rayHit.clear()
            return !blockedByGeometry
        }

        // With no ground found under the body, it is never in the zone.
        return false
    }

    companion object {
        /**
         * One hit record is shared by all instances and reused by both casts.
         */
        private val rayHit = RayHit()
    }
}
