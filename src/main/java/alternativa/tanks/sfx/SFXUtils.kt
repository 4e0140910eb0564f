/*
 * Orients and fades flat effect objects relative to the camera. alignObjectPlaneToView builds an
 * axis-angle rotation taking the Y axis onto objectDirection. It then adds a second rotation about
 * that direction, which turns the plane toward the camera, and writes the combined Euler angles
 * and the position to the object. calculateAlphaForObject sets transparency from the angle between
 * the line to the camera and a given axis. Both methods share private scratch vectors and matrices
 * held in this singleton, so calls must not overlap or run concurrently.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix3
import alternativa.math.Vector3
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

object SFXUtils {

    private val axis1 = Vector3()
    private val axis2 = Vector3()
    private val eulerAngles = Vector3()
    private val targetAxisZ = Vector3()
    private val objectAxis = Vector3()
    private val matrix1 = Matrix3()
    private val matrix2 = Matrix3()

    fun alignObjectPlaneToView(
        obj: Object3D,
        objectPosition: Vector3,
        objectDirection: Vector3,
        cameraPosition: Vector3
    ) {
        // When the direction is nearly -Y or +Y the cross product below would be almost zero, so a
        // half-turn about Z or no rotation is used instead.
        val angle1: Float = if (objectDirection.y < -0.9999999f) {
            axis1.x = 0f
            axis1.y = 0f
            axis1.z = 1f
            Math.PI.toFloat()
        } else if (objectDirection.y > 0.9999999f) {
            axis1.x = 0f
            axis1.y = 0f
            axis1.z = 1f
            0f
        } else {
            // axis1 is Y × objectDirection and acos(y) is the angle between them, so the rotation
            // takes Y onto the direction; for direction (1, 0, 0) the axis is (0, 0, -1) and the
            // angle is π/2.
            axis1.x = objectDirection.z
            axis1.y = 0f
            axis1.z = -objectDirection.x
            // Normalize; a zero-length vector becomes (1, y, z)
            val axis1LengthSqr = axis1.x * axis1.x + axis1.y * axis1.y + axis1.z * axis1.z
            if (axis1LengthSqr == 0f) {
                axis1.x = 1f
            } else {
                val k = 1f / sqrt(axis1LengthSqr)
                axis1.x = axis1.x * k
                axis1.y = axis1.y * k
                axis1.z = axis1.z * k
            }
            acos(objectDirection.y)
        }
        matrix1.init(axis1, angle1)
        targetAxisZ.x = cameraPosition.x - objectPosition.x
        targetAxisZ.y = cameraPosition.y - objectPosition.y
        targetAxisZ.z = cameraPosition.z - objectPosition.z
        // The projection below is exact only when objectDirection has unit length.
        val cosa = targetAxisZ.x * objectDirection.x + targetAxisZ.y * objectDirection.y +
                targetAxisZ.z * objectDirection.z
        // Project the camera direction onto the plane perpendicular to objectDirection
        targetAxisZ.x = targetAxisZ.x + objectDirection.x * -cosa
        targetAxisZ.y = targetAxisZ.y + objectDirection.y * -cosa
        targetAxisZ.z = targetAxisZ.z + objectDirection.z * -cosa
        val targetLengthSqr = targetAxisZ.x * targetAxisZ.x + targetAxisZ.y * targetAxisZ.y +
                targetAxisZ.z * targetAxisZ.z
        // When the camera lies on the line through the object along objectDirection, the
        // projection is zero and the X axis is used as a fallback.
        if (targetLengthSqr == 0f) {
            targetAxisZ.x = 1f
        } else {
            val k = 1f / sqrt(targetLengthSqr)
            targetAxisZ.x = targetAxisZ.x * k
            targetAxisZ.y = targetAxisZ.y * k
            targetAxisZ.z = targetAxisZ.z * k
        }
        val zAxis = Vector3.Z_AXIS
        // objectAxis is where the first rotation sends the plane's Z axis; it is perpendicular to
        // objectDirection, like targetAxisZ.
        objectAxis.x = matrix1.m00 * zAxis.x + matrix1.m01 * zAxis.y + matrix1.m02 * zAxis.z
        objectAxis.y = matrix1.m10 * zAxis.x + matrix1.m11 * zAxis.y + matrix1.m12 * zAxis.z
        objectAxis.z = matrix1.m20 * zAxis.x + matrix1.m21 * zAxis.y + matrix1.m22 * zAxis.z
        val cos2 = objectAxis.x * targetAxisZ.x + objectAxis.y * targetAxisZ.y + objectAxis.z * targetAxisZ.z
        // Both vectors are perpendicular to objectDirection, so their cross product lies along
        // ±objectDirection and the second rotation spins the plane about its own direction until
        // its Z axis meets the camera projection.
        axis2.x = objectAxis.y * targetAxisZ.z - objectAxis.z * targetAxisZ.y
        axis2.y = objectAxis.z * targetAxisZ.x - objectAxis.x * targetAxisZ.z
        axis2.z = objectAxis.x * targetAxisZ.y - objectAxis.y * targetAxisZ.x
        val axis2LengthSqr = axis2.x * axis2.x + axis2.y * axis2.y + axis2.z * axis2.z
        if (axis2LengthSqr == 0f) {
            axis2.x = 1f
        } else {
            val k = 1f / sqrt(axis2LengthSqr)
            axis2.x = axis2.x * k
            axis2.y = axis2.y * k
            axis2.z = axis2.z * k
        }
        // The clamp keeps acos defined when rounding pushes the dot product of two unit vectors
        // slightly past ±1.
        val angle2 = acos(cos2.coerceIn(-1f, 1f))
        matrix2.init(axis2, angle2)
        matrix1.append(matrix2)
        matrix1.getEulerAngles(eulerAngles)
        obj.setRotation(eulerAngles)
        obj.setPosition(objectPosition)
    }

    fun calculateAlphaForObject(
        obj: Object3D,
        cameraPosition: Vector3,
        axis: Vector3,
        across: Boolean,
        pow: Float,
        range: Float
    ) {
        // Alpha is |cos| of the angle between the camera line and axis, or 1 minus it when across
        // is set, then raised to pow, divided by range and subtracted from 1. With the axis
        // pointing at the camera, across false and range 2, the object gets alpha 0.5; with across
        // true it gets 1.
        val dx1 = cameraPosition.x - obj.x
        val dy1 = cameraPosition.y - obj.y
        val dz1 = cameraPosition.z - obj.z
        val l1 = sqrt(dx1 * dx1 + dy1 * dy1 + dz1 * dz1)
        val dx = dx1 / l1
        val dy = dy1 / l1
        val dz = dz1 / l1
        var alpha = abs(dx * axis.x + dy * axis.y + dz * axis.z)
        if (across) {
            alpha = 1f - alpha
        }
        alpha = alpha.pow(pow)
        // With a positive range the result cannot exceed 1, so only the lower bound is clamped.
        obj.alpha = 1f - alpha / range
        if (obj.alpha < 0f) {
            obj.alpha = 0f
        }
    }
}
