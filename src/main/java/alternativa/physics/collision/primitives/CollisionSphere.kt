/*
 * Models a sphere of radius r centered at the transform's translation; calculateAABB is the cube
 * of side 2r around it. The instance raycast solves the ray-sphere quadratic. The companion
 * raycast tests any sphere without an instance, reusing the two companion scratch vectors on every
 * call.
 */
package alternativa.physics.collision.primitives

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape

class CollisionSphere(var r: Float) : CollisionShape(2) {

    public override fun calculateAABB() {
        aabb.maxX = transform.m03 + r
        aabb.minX = transform.m03 - r
        aabb.maxY = transform.m13 + r
        aabb.minY = transform.m13 - r
        aabb.maxZ = transform.m23 + r
        aabb.minZ = transform.m23 - r
    }

    override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
        val originX = origin.x - transform.m03
        val originY = origin.y - transform.m13
        val originZ = origin.z - transform.m23
        // b is half the linear coefficient of a t² + 2b t + c = 0. A positive b means the ray
        // points away from the center and is treated as a miss.
        val b = vector.x * originX + vector.y * originY + vector.z * originZ
        if (b > 0f) {
            return -1f
        }
        val a = vector.x * vector.x + vector.y * vector.y + vector.z * vector.z
        val c = originX * originX + originY * originY + originZ * originZ - r * r
        val d = b * b - a * c
        if (d < 0f) return -1f
        // Smaller root. Example: r = 1 at the origin, origin (-3,0,0), vector (1,0,0): b = -3, a =
        // 1, c = 8, d = 1, result 2.
        return -(b + Math.sqrt(d.toDouble()).toFloat()) / a
    }

    companion object {
        private val SO = Vector3()
        private val closestPoint = Vector3()

        fun raycast(rayOrigin: Vector3, rayDirection: Vector3, spherePosition: Vector3, sphereRadius: Float): Float {
            val sqrRadius = sphereRadius * sphereRadius
            SO.x = spherePosition.x - rayOrigin.x
            SO.y = spherePosition.y - rayOrigin.y
            SO.z = spherePosition.z - rayOrigin.z
            // An origin inside or on the sphere counts as a hit at distance 0.
            if (SO.squaredLength() <= sqrRadius) return 0f
            val projection = SO.x * rayDirection.x + SO.y * rayDirection.y + SO.z * rayDirection.z
            // Луч смотрит в другую сторону
            if (projection < 0f) return -1f
            closestPoint.init(rayOrigin)
            closestPoint.x += rayDirection.x * projection
            closestPoint.y += rayDirection.y * projection
            closestPoint.z += rayDirection.z * projection
            val sqrLength = closestPoint.squaredDistance(spherePosition)
            // Луч не пересекает шар
            if (sqrLength > sqrRadius) return -1f
            // Backs off from the closest point by the half chord; the distance is right only for a
            // unit-length rayDirection. Example: origin 0, direction (1,0,0), sphere at (5,0,0), r
            // = 2: projection 5, sqrLength 0, result 3.
            return projection - Math.sqrt((sqrRadius - sqrLength).toDouble()).toFloat()
        }
    }
}
