/*
 * Models an oriented box with the given half extents, placed by the inherited transform: its
 * rotation columns are the box's local axes and m03, m13, m23 are its center. calculateAABB fits a
 * world-aligned bounding box around it. raycast moves the ray into the box's local frame, clips it
 * against the three slabs and rotates the hit face's normal back to world space. Both read the
 * transform when called, so it must be current first.
 */
package alternativa.physics.collision.primitives

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape

class CollisionBox(halfSize: Vector3) : CollisionShape(1) {
    val halfSize: Vector3

    init {
        this.halfSize = halfSize.clone()
    }

    /**
     * Each world half extent sums halfSize times the absolute rotation entries of that world row.
     * Example: halfSize (1,2,3) turned 90° about z (m01 = -1, m10 = 1) gives maxX = 2 and maxY =
     * 1, before the shift by the translation column.
     */
    public override fun calculateAABB() {
        aabb.maxX = halfSize.x * Math.abs(transform.m00) + halfSize.y * Math.abs(transform.m01) + halfSize.z * Math.abs(transform.m02)
        aabb.minX = -aabb.maxX
        aabb.maxY = halfSize.x * Math.abs(transform.m10) + halfSize.y * Math.abs(transform.m11) + halfSize.z * Math.abs(transform.m12)
        aabb.minY = -aabb.maxY
        aabb.maxZ = halfSize.x * Math.abs(transform.m20) + halfSize.y * Math.abs(transform.m21) + halfSize.z * Math.abs(transform.m22)
        aabb.minZ = -aabb.maxZ
        aabb.minX += transform.m03
        aabb.maxX += transform.m03
        aabb.minY += transform.m13
        aabb.maxY += transform.m13
        aabb.minZ += transform.m23
        aabb.maxZ += transform.m23
    }

    // Slab test against the box in its local frame
    override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
        // Subtracting the center and multiplying by the transposed rotation puts origin and
        // direction in box space; this undoes the rotation only when the rotation is orthonormal.
        val dX = origin.x - transform.m03
        val dY = origin.y - transform.m13
        val dZ = origin.z - transform.m23
        val m00 = transform.m00
        val m10 = transform.m10
        val m20 = transform.m20
        val m01 = transform.m01
        val m11 = transform.m11
        val m21 = transform.m21
        val m02 = transform.m02
        val m12 = transform.m12
        val m22 = transform.m22
        val ox = m00 * dX + m10 * dY + m20 * dZ
        val oy = m01 * dX + m11 * dY + m21 * dZ
        val oz = dX * m02 + dY * m12 + dZ * m22
        val vx = vector.x * m00 + vector.y * m10 + vector.z * m20
        val vy = vector.x * m01 + vector.y * m11 + vector.z * m21
        val vz = vector.x * m02 + vector.y * m12 + vector.z * m22
        // tnear starts at -1, so a ray starting inside the box keeps a negative tnear and is
        // rejected at the end.
        var tnear = -1f
        var tfar = Float.MAX_VALUE
        var resultNormal = normalPositiveX
        // An origin outside a slab with no motion toward it misses, which also avoids dividing by
        // a zero component there. Inside the slab, a zero component yields ±Infinity, which leaves
        // tnear and tfar unchanged.
        if (isRayGoingAway(ox, vx, halfSize.x)) return -1f
        var d1 = (-halfSize.x - ox) / vx
        var d2 = (halfSize.x - ox) / vx
        // The smaller distance is the entry face. With vx > 0 the ray enters at -halfSize.x, hence
        // the negative normal. Example: unit box, ox = -3, vx = 1 gives d1 = 2 and d2 = 4, so
        // tnear = 2 with normal -X.
        if (d1 < d2) {
            if (d1 > tnear) {
                tnear = d1
                resultNormal = normalNegativeX
            }
            if (d2 < tfar) tfar = d2
        } else {
            if (d2 > tnear) {
                tnear = d2
                resultNormal = normalPositiveX
            }
            if (d1 < tfar) tfar = d1
        }
        if (tnear > tfar) return -1f
        if (isRayGoingAway(oy, vy, halfSize.y)) return -1f
        d1 = (-halfSize.y - oy) / vy
        d2 = (halfSize.y - oy) / vy
        if (d1 < d2) {
            if (d1 > tnear) {
                tnear = d1
                resultNormal = normalNegativeY
            }
            if (d2 < tfar) tfar = d2
        } else {
            if (d2 > tnear) {
                tnear = d2
                resultNormal = normalPositiveY
            }
            if (d1 < tfar) tfar = d1
        }
        if (tnear > tfar) return -1f
        if (isRayGoingAway(oz, vz, halfSize.z)) return -1f
        d1 = (-halfSize.z - oz) / vz
        d2 = (halfSize.z - oz) / vz
        if (d1 < d2) {
            if (d1 > tnear) {
                tnear = d1
                resultNormal = normalNegativeZ
            }
            if (d2 < tfar) tfar = d2
        } else {
            if (d2 > tnear) {
                tnear = d2
                resultNormal = normalPositiveZ
            }
            if (d1 < tfar) tfar = d1
        }
        // The result is in multiples of vector, so the hit is origin + vector * tnear.
        return if (tnear < 0f || tnear > tfar) -1f else {
            normal.x = m00 * resultNormal.x + m01 * resultNormal.y + m02 * resultNormal.z
            normal.y = m10 * resultNormal.x + m11 * resultNormal.y + m12 * resultNormal.z
            normal.z = m20 * resultNormal.x + m21 * resultNormal.y + m22 * resultNormal.z
            tnear
        }
    }

    private fun isRayGoingAway(origin: Float, dir: Float, halfSize: Float): Boolean {
        return (dir <= 0f && origin <= -halfSize) || (dir >= 0f && origin >= halfSize)
    }

    companion object {
        private val normalPositiveX = Vector3(1f, 0f, 0f)
        private val normalNegativeX = Vector3(-1f, 0f, 0f)
        private val normalPositiveY = Vector3(0f, 1f, 0f)
        private val normalNegativeY = Vector3(0f, -1f, 0f)
        private val normalPositiveZ = Vector3(0f, 0f, 1f)
        private val normalNegativeZ = Vector3(0f, 0f, -1f)
        /**
         * A single shared box with zero half extents.
         */
        val NULL = CollisionBox(Vector3())
    }
}
