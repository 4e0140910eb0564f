/*
 * Stores a plane as a normal and offset d, where a point p lies on it when dot(normal, p) equals
 * d, and gives signed distances to spheres and axis-aligned boxes, returning 0 when they touch or
 * overlap. The box methods write into companion scratch vectors shared by every Plane instance.
 */
package alternativa.math

import java.lang.Math.signum
import kotlin.math.abs

class Plane {
    val normal = Vector3()
    var d = 0f

    /**
     * 平面到球的有符号距离
     *
     *  相交时返回 0
     */
    fun getSignedDistanceToSphere(center: Vector3, radius: Float): Float {
        val distance = (center.x * normal.x
                + center.y * normal.y
                + center.z * normal.z
                - d)

        val distanceToSurface = abs(distance) - radius
        return if (distanceToSurface > 0.0f) {
            distanceToSurface * signum(distance)
        } else 0.0f
    }

    fun getSignedDistance(aabb: AABB): Float {
        vectorToCenter.init(aabb.centerX, aabb.centerY, aabb.centerZ)

        val distance = vectorToCenter.x * normal.x + vectorToCenter.y * normal.y + vectorToCenter.z * normal.z - d
        // Half the box's extent projected onto the normal. For example, normal (1,0,0) and sizeX 4
        // give 2, so a center 5 units away yields 3.
        val distanceToSurface = abs(distance) - 0.5f * (abs(normal.x * aabb.sizeX) + abs(normal.y * aabb.sizeY) + abs(normal.z * aabb.sizeZ))
        return if (distanceToSurface > 0.0f)
            distanceToSurface * signum(distance)
        else
            0.0f
    }

    fun isAABBInside(aabb: AABB): Boolean {
        // Picks the box corner furthest along the normal. The result is true when that corner is
        // on or in front of the plane, so a box straddling the plane also passes.
        tmpVec.init(
                if (normal.x > 0.0f) aabb.maxX else aabb.minX,
                if (normal.y > 0.0f) aabb.maxY else aabb.minY,
                if (normal.z > 0.0f) aabb.maxZ else aabb.minZ
        )
        return normal.x * tmpVec.x + normal.y * tmpVec.y + normal.z * tmpVec.z - d >= 0.0f
    }

    private fun getSignedDistance(point: Vector3): Float {
        return normal.x * point.x + normal.y * point.y + normal.z * point.z - d
    }

    companion object {
        @JvmField
        val vectorToCenter = Vector3()
        @JvmField
        val tmpVec = Vector3()
    }


}
