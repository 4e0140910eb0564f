/*
 * Tracks whether a body is inside a flag base zone and tells a listener once per entry and once
 * per exit. The zone is a sphere around a cloned centre. Inside the sphere, a body counts as in
 * the zone only while its horizontal distance is also within the radius and the ground below it is
 * visible from a point above the base. The inZone flag keeps this state between checkTrigger
 * calls, and reset clears it without notifying. Raycasts test static geometry only and share one
 * RayHit held in the companion.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.triggers.Trigger

class FlagBaseTrigger(
        center: Vector3,
        radius: Float,
        private var flagBaseTriggerListener: FlagBaseTriggerListener,
        private var collisionDetector: CollisionDetector) : Trigger {
    private var center: Vector3
    private var radiusSquared: Float
    private var inZone: Boolean = false

    init {
        this.center = center.clone()
        // The radius is kept squared so comparisons need no square root; a radius of 500 gives
        // 250000.
        this.radiusSquared = radius * radius
    }

    fun reset() {
        inZone = false
    }

    override fun checkTrigger(body: Body) {
        // The spherical test bounds the zone; inside it, the horizontal and visibility test decides
        // the inZone value.
        val position = body.state.position
        val dx = position.x - center.x
        val dy = position.y - center.y
        val dz = position.z - center.z
        val distanceSquared = dx * dx + dy * dy + dz * dz
        if (inZone) {
            if (distanceSquared > radiusSquared) {
                inZone = false
                flagBaseTriggerListener.onLeaveFlagBaseZone(body)
            } else {
                // While still inside the sphere, the finer test runs on every check, so losing
                // sight of the ground also counts as leaving.
                checkMineRestrictionZone(body)
            }
        } else {
            if (distanceSquared <= radiusSquared) {
                checkMineRestrictionZone(body)
            }
        }
    }

    private fun checkMineRestrictionZone(body: Body) {
        val position = body.state.position
        val squaredDistanceXY = position.squaredDistanceXY(center)
        if (inZone) {

            if (squaredDistanceXY > radiusSquared || !isGroundPointInCapturingZone(position)) {
                inZone = false
                flagBaseTriggerListener.onLeaveFlagBaseZone(body)
            }
        } else {
            if (squaredDistanceXY <= radiusSquared && isGroundPointInCapturingZone(position)) {
                inZone = true
                flagBaseTriggerListener.onEnterFlagBaseZone(body)
            }
        }

    }

    // The ground point under the tank must be visible from above the flag base
    private fun isGroundPointInCapturingZone(tankPosition: Vector3): Boolean {
        val sourcePoint = Vector3(center.x, center.y, center.z + FLAG_VISOR_HEIGHT)
        val direction = Vector3.DOWN
        val hit = rayHit
        // Casts straight down from the tank to find the ground point beneath it.
        if (collisionDetector.raycastStatic(tankPosition, direction, MAX_RAYCAST_LENGTH, 16, hit)) {
            // Lifts the ground point by 0.1 so the visibility ray does not end exactly on the
            // surface it was found on.
            hit.position.z += GROUND_POSITION_EXTRA_HEIGHT

            val ray = hit.position.subtract(sourcePoint)
            // Any static hit between the point above the base and the raised ground point means
            // the ground is hidden, so the result is false.
            val visible = !collisionDetector.raycastStatic(sourcePoint, ray, 1f, 16, hit)
            // Clears the shared hit so the next call starts clean.
            hit.clear()
            return visible
        } else {
            // With no ground found below the tank, the body is treated as outside the zone.
            return false
        }
    }

    companion object {
        private const val GROUND_POSITION_EXTRA_HEIGHT: Float = 0.1f
        private const val MAX_RAYCAST_LENGTH: Float = 10000000000f
        const val FLAG_VISOR_HEIGHT: Float = 250f
        private val rayHit: RayHit = RayHit()
    }

}
