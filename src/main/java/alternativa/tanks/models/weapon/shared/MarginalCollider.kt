/*
 * Tests whether a segment crosses static geometry by shaping one shared box around it and asking
 * the world's collision detector. The box is as long as the segment and 13 wide in X and Z. It is
 * centred on the midpoint and turned so its local Y axis follows the segment. Each call reshapes
 * the same box.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.math.DEG_AS_RAD
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.Vector3.Companion.Y_AXIS
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sqrt

object MarginalCollider {

    private val midPoint = Vector3()
    private val halfSize = Vector3()
    private val direction = Vector3()
    private val axis = Vector3()
    /**
     * Segments whose direction is within one degree of the Y axis keep the identity orientation.
     */
    private val COS_ONE_DEGREE = cos(DEG_AS_RAD) // cos(PI/180)
    private val collisionBox = CollisionBox(Vector3(1F, 1F, 1F)).apply {
        collisionGroup = 16
        collisionMask = 16
    }

    /**
     * Checks segment and baked collision have intersection
     * segmentStart position in world coordinate system
     * segmentEnd position in world coordinate system
     */
    fun segmentWithStaticIntersection(segmentStart: Vector3, segmentEnd: Vector3, world: World): Boolean {
        return setupCollisionBox(segmentStart, segmentEnd).let { world.collisionDetector.hasStaticCollision(collisionBox) }
    }

    private fun setupCollisionBox(a: Vector3, b: Vector3) {
        // Only the length of a-b is used: with a at the origin and b at (0,3,4) the length is 5,
        // so the box half length is 2.5.
        halfSize.x = a.x - b.x
        halfSize.y = a.y - b.y
        halfSize.z = a.z - b.z
        halfSize.y = halfSize.length() / 2

        // set box size
        halfSize.x = BOX_HALFSIZE
        halfSize.z = BOX_HALFSIZE
        collisionBox.halfSize.init(halfSize)

        // initialize box transform
        midPoint.sum(a, b)
        midPoint.scale(0.5F)
        val transform = collisionBox.transform
        transform.toIdentity()
        transform.setPosition(midPoint)

        // init direction
        direction.x = b.x - a.x
        direction.y = b.y - a.y
        direction.z = b.z - a.z
        val squaredMagnitude = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // A zero-length segment falls back to the X direction.
        if (squaredMagnitude == 0F) {
            direction.x = 1F
        } else {
            val inverseMagnitude = (1F / sqrt(squaredMagnitude))
            direction.x *= inverseMagnitude
            direction.y *= inverseMagnitude
            direction.z *= inverseMagnitude
        }

        // The dot product with the Y axis is just direction.y, the cosine of the tilt.
        val dot = direction.x * Y_AXIS.x + direction.y * Y_AXIS.y + direction.z * Y_AXIS.z
        if (abs(direction.y) < COS_ONE_DEGREE) {
            // vectors aren't collinear - set transform
            axis.x = Y_AXIS.y * direction.z - Y_AXIS.z * direction.y
            axis.y = Y_AXIS.z * direction.x - Y_AXIS.x * direction.z
            axis.z = Y_AXIS.x * direction.y - Y_AXIS.y * direction.x
            val axisSquaredMagnitude = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (axisSquaredMagnitude == 0F) {
                axis.x = 1F
            } else {
                val axisInverseMagnitude = (1F / sqrt(axisSquaredMagnitude))
                axis.x *= axisInverseMagnitude
                axis.y *= axisInverseMagnitude
                axis.z *= axisInverseMagnitude
            }
            transform.init(axis, acos(dot))
        }

        // Recomputes the bounds after the size and transform have changed.
        collisionBox.calculateAABB()
    }

    private const val BOX_HALFSIZE = 6.5F

}
