/*
 * Holds one contact between two collision shapes and precomputes what an impulse solver needs for
 * it. calculatePersistentFrameData combines the two materials and measures the lever arms r1 and
 * r2. It builds two tangents from the normal and sums the effective inverse masses along all three
 * directions. It also turns the current approach speed into a bounce target.
 * calculateDynamicFrameData rebuilds those sums from the stored angular terms and converts
 * penetration depth into a separation speed. Instances come from create and go back through
 * dispose, so every field keeps old values until it is written again.
 */
package alternativa.physics

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Contact between two shapes, reused through pool. Lines below call the contact point position and
 * the contact normal normal. Solver data is filled by calculatePersistentFrameData, then
 * calculateDynamicFrameData.
 */
class ShapeContact {

    val position = Vector3()
    /**
     * Depth of overlap; only the part above allowedPenetration becomes contactSeparationSpeed.
     */
    var penetration = 0f

    lateinit var shape1: CollisionShape
    lateinit var shape2: CollisionShape
    val normal = Vector3()
    val tangent1 = Vector3()
    val tangent2 = Vector3()
    /**
     * Set to the smaller of the two materials' values, and friction likewise.
     */
    var restitution = 0f
    var friction = 0f
    val r1 = Vector3()
    val r2 = Vector3()
    var collisionSpeed = 0f
    var contactSeparationSpeed = 0f
    var normalImpulse = 0f
    var tangentImpulse1 = 0f
    var tangentImpulse2 = 0f
    /**
     * Sum, over each movable body, of invMass plus its angular term; it stays 0 if neither body is
     * movable. Example: a movable body with invMass 0.5 and term 0.1 against a static body gives
     * 0.6.
     */
    var normalSpeedDelta = 0f
    var tangentSpeedDelta1 = 0f
    var tangentSpeedDelta2 = 0f
    var normalAngularInertiaTerm1 = 0f
    var tangentAngularInertiaTerm11 = 0f
    var tangentAngularInertiaTerm12 = 0f
    var normalAngularInertiaTerm2 = 0f
    var tangentAngularInertiaTerm21 = 0f
    var tangentAngularInertiaTerm22 = 0f
    var satisfied = false

    /**
     * Call once per instance obtained from create, since the pool does not check for duplicates;
     * the NULL shapes drop references to live bodies while the instance waits.
     */
    fun dispose() {
        shape1 = CollisionShape.NULL
        shape2 = CollisionShape.NULL
        pool.add(this)
    }

    fun calculatePersistentFrameData() {
        val body1 = shape1.body
        val body2 = shape2.body

        restitution = shape1.material.restitution
        val restitution2 = shape2.material.restitution
        // Minimum rule: restitutions 0.3 and 0.8 give 0.3.
        if (restitution2 < restitution) {
            restitution = restitution2
        }

        friction = shape1.material.friction
        val friction2 = shape2.material.friction
        if (friction2 < friction) {
            friction = friction2
        }

        // && binds tighter than ||, so friction is cleared when a body in slippery mode touches a
        // body that is not movable.
        if (body1.slipperyMode && !body2.movable || body2.slipperyMode && !body1.movable) {
            friction = 0f
        }

        val position1 = shape1.body.state.position
        // Lever arm from body1's position to the contact point, used for the angular terms and the
        // point velocity.
        r1.x = position.x - position1.x
        r1.y = position.y - position1.y
        r1.z = position.z - position1.z
        val position2 = shape2.body.state.position
        r2.x = position.x - position2.x
        r2.y = position.y - position2.y
        r2.z = position.z - position2.z

        // tangent1 = normal x axis, using the axis less aligned with the normal
        val axis = if (abs(normal.x) < abs(normal.y)) Vector3.X_AXIS else Vector3.Y_AXIS
        // Example: normal (0,1,0) picks X_AXIS, giving tangent1 (0,0,-1) and then tangent2
        // (-1,0,0).
        tangent1.x = normal.y * axis.z - normal.z * axis.y
        tangent1.y = normal.z * axis.x - normal.x * axis.z
        tangent1.z = normal.x * axis.y - normal.y * axis.x
        val lengthSquared = tangent1.x * tangent1.x + tangent1.y * tangent1.y + tangent1.z * tangent1.z
        // A zero length here means every component is already 0, so the fallback yields (1,0,0).
        if (lengthSquared == 0f) {
            tangent1.x = 1f
        } else {
            val invLength = 1 / sqrt(lengthSquared)
            tangent1.x *= invLength
            tangent1.y *= invLength
            tangent1.z *= invLength
        }
        // tangent2 = normal x tangent1
        tangent2.x = normal.y * tangent1.z - normal.z * tangent1.y
        tangent2.y = normal.z * tangent1.x - normal.x * tangent1.z
        tangent2.z = normal.x * tangent1.y - normal.y * tangent1.x

        normalImpulse = 0f
        tangentImpulse1 = 0f
        tangentImpulse2 = 0f

        normalSpeedDelta = 0f
        tangentSpeedDelta1 = 0f
        tangentSpeedDelta2 = 0f

        // Body1
        if (body1.movable) {
            // Stored so that calculateDynamicFrameData can rebuild the speed deltas without the
            // inertia tensor; these terms are only written when the body is movable.
            normalAngularInertiaTerm1 = calculateAngularInertiaTerm(normal, r1, body1.invInertiaWorld)
            tangentAngularInertiaTerm11 = calculateAngularInertiaTerm(tangent1, r1, body1.invInertiaWorld)
            tangentAngularInertiaTerm12 = calculateAngularInertiaTerm(tangent2, r1, body1.invInertiaWorld)

            normalSpeedDelta += body1.invMass + normalAngularInertiaTerm1
            tangentSpeedDelta1 += body1.invMass + tangentAngularInertiaTerm11
            tangentSpeedDelta2 += body1.invMass + tangentAngularInertiaTerm12
        }
        // Body2
        if (body2.movable) {
            normalAngularInertiaTerm2 = calculateAngularInertiaTerm(normal, r2, body2.invInertiaWorld)
            tangentAngularInertiaTerm21 = calculateAngularInertiaTerm(tangent1, r2, body2.invInertiaWorld)
            tangentAngularInertiaTerm22 = calculateAngularInertiaTerm(tangent2, r2, body2.invInertiaWorld)

            normalSpeedDelta += body2.invMass + normalAngularInertiaTerm2
            tangentSpeedDelta1 += body2.invMass + tangentAngularInertiaTerm21
            tangentSpeedDelta2 += body2.invMass + tangentAngularInertiaTerm22
        }

        collisionSpeed = getSeparationVelocity()
        // A negative value is treated as approach and becomes the bounce target. Example: -4 with
        // restitution 0.5 gives 2. Separating or resting contacts get 0.
        collisionSpeed = if (collisionSpeed < 0f) {
            collisionSpeed * -restitution
        } else {
            0f
        }
    }

    /**
     * Returns n·((I⁻¹(r×n))×r), the rotational share of the inverse mass felt along direction n.
     * The parameter shadows the field, and the method is also called with each tangent.
     */
    private fun calculateAngularInertiaTerm(normal: Vector3, r: Vector3, invInertiaTensor: Matrix3): Float {
        // r x n
        var x = r.y * normal.z - r.z * normal.y
        var y = r.z * normal.x - r.x * normal.z
        var z = r.x * normal.y - r.y * normal.x

        // I^-1 * (r x n)
        val x2 = invInertiaTensor.m00 * x + invInertiaTensor.m01 * y + invInertiaTensor.m02 * z
        val y2 = invInertiaTensor.m10 * x + invInertiaTensor.m11 * y + invInertiaTensor.m12 * z
        val z2 = invInertiaTensor.m20 * x + invInertiaTensor.m21 * y + invInertiaTensor.m22 * z

        // (I^-1 * (r x n)) x r
        x = y2 * r.z - z2 * r.y
        y = z2 * r.x - x2 * r.z
        z = x2 * r.y - y2 * r.x

        // (I^-1 * (r x n) x r) * n
        return x * normal.x + y * normal.y + z * normal.z
    }

    // Relative velocity of the two bodies at the contact point, projected on the contact normal.
    private fun getSeparationVelocity(): Float {
        val s1 = shape1.body.state
        // AngularVelocity x r1
        var dx = s1.angularVelocity.y * r1.z - s1.angularVelocity.z * r1.y
        var dy = s1.angularVelocity.z * r1.x - s1.angularVelocity.x * r1.z
        var dz = s1.angularVelocity.x * r1.y - s1.angularVelocity.y * r1.x
        // Velocity (spin speed + linear)
        dx += s1.velocity.x
        dy += s1.velocity.y
        dz += s1.velocity.z

        val s2 = shape2.body.state
        // Minus velocity of the second body (linear + AngularVelocity x r2)
        dx -= s2.velocity.x + (s2.angularVelocity.y * r2.z - s2.angularVelocity.z * r2.y)
        dy -= s2.velocity.y + (s2.angularVelocity.z * r2.x - s2.angularVelocity.x * r2.z)
        dz -= s2.velocity.z + (s2.angularVelocity.x * r2.y - s2.angularVelocity.y * r2.x)

        // Projection on the collision normal
        return dx * normal.x + dy * normal.y + dz * normal.z
    }

    /**
     * Depends on the angular terms from calculatePersistentFrameData, so that method must run
     * first. Example: penetration 0.05, allowed 0.01, max 0.1, correction 0.5 and dt 0.02 give
     * 0.5·0.04/0.02 = 1.
     */
    fun calculateDynamicFrameData(
        allowedPenetration: Float,
        penetrationErrorCorrection: Float,
        maxCorrectablePenetration: Float,
        dt: Float
    ) {
        // Get bodies of the shapes
        val body1 = shape1.body
        val body2 = shape2.body

        // Reset before summing so that current invMass values and movable flags are picked up.
        normalSpeedDelta = 0f
        tangentSpeedDelta1 = 0f
        tangentSpeedDelta2 = 0f

        // Body1
        if (body1.movable) {
            normalSpeedDelta += body1.invMass + normalAngularInertiaTerm1
            tangentSpeedDelta1 += body1.invMass + tangentAngularInertiaTerm11
            tangentSpeedDelta2 += body1.invMass + tangentAngularInertiaTerm12
        }
        // Body2
        if (body2.movable) {
            normalSpeedDelta += body2.invMass + normalAngularInertiaTerm2
            tangentSpeedDelta1 += body2.invMass + tangentAngularInertiaTerm21
            tangentSpeedDelta2 += body2.invMass + tangentAngularInertiaTerm22
        }

        if (penetration > allowedPenetration) {
            contactSeparationSpeed = penetration - allowedPenetration
            // Caps the correctable depth so that deep overlaps do not produce a huge push-out
            // speed.
            if (contactSeparationSpeed > maxCorrectablePenetration) {
                contactSeparationSpeed = maxCorrectablePenetration
            }
            contactSeparationSpeed = penetrationErrorCorrection * contactSeparationSpeed / dt
        } else {
            contactSeparationSpeed = 0f
        }
    }

    companion object {
        @JvmField
        val pool = ArrayList<ShapeContact>()

        fun create(): ShapeContact {
            // Removing from the end avoids shifting elements, and it reuses the most recently
            // disposed contact first.
            return if (pool.size == 0) ShapeContact() else pool.removeAt(pool.size - 1)
        }
    }
}
