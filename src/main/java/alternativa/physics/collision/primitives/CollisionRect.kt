/*
 * Models a flat rectangle in the local x-y plane of its transform, with halfSize.x and halfSize.y
 * as half widths; halfSize.z is not read. calculateAABB bounds it with the first two rotation
 * columns. raycast intersects the ray with the local z = 0 plane, then checks the hit against the
 * half widths.
 */
package alternativa.physics.collision.primitives

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape

class CollisionRect(halfSize: Vector3) : CollisionShape(4) {
    val halfSize: Vector3

    init {
        this.halfSize = halfSize.clone()
    }

    public override fun calculateAABB() {
        this.aabb.maxX = this.halfSize.x * Math.abs(this.transform.m00) + this.halfSize.y * Math.abs(this.transform.m01)
        this.aabb.minX = -this.aabb.maxX
        this.aabb.maxY = this.halfSize.x * Math.abs(this.transform.m10) + this.halfSize.y * Math.abs(this.transform.m11)
        this.aabb.minY = -this.aabb.maxY
        this.aabb.maxZ = this.halfSize.x * Math.abs(this.transform.m20) + this.halfSize.y * Math.abs(this.transform.m21)
        this.aabb.minZ = -this.aabb.maxZ
        this.aabb.minX += this.transform.m03
        this.aabb.maxX += this.transform.m03
        this.aabb.minY += this.transform.m13
        this.aabb.maxY += this.transform.m13
        this.aabb.minZ += this.transform.m23
        this.aabb.maxZ += this.transform.m23
    }

    override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
        val dX = origin.x - this.transform.m03
        val dY = origin.y - this.transform.m13
        val dZ = origin.z - this.transform.m23
        val m02 = this.transform.m02
        val m12 = this.transform.m12
        val m22 = this.transform.m22
        val oz = dX * m02 + dY * m12 + dZ * m22
        val vz = vector.x * m02 + vector.y * m12 + vector.z * m22
        // oz is the origin's height above the plane and vz the ray's rate along its normal. A zero
        // or positive product means the origin is on the plane, the ray is parallel, or it moves
        // away; all of these miss, and the check keeps vz nonzero for the division.
        if (oz * vz >= 0f) {
            return -1f
        }
        val m00 = this.transform.m00
        val m10 = this.transform.m10
        val m20 = this.transform.m20
        val m01 = this.transform.m01
        val m11 = this.transform.m11
        val m21 = this.transform.m21
        val vx = m00 * vector.x + m10 * vector.y + m20 * vector.z
        val vy = m01 * vector.x + m11 * vector.y + m21 * vector.z
        // Example: oz = 2, vz = -1 gives t = 2 and sign = 1, so the normal is local +z, facing the
        // side the ray came from.
        val t = -oz / vz
        val sx = dX * m00 + dY * m10 + dZ * m20 + vx * t
        val sy = dX * m01 + dY * m11 + dZ * m21 + vy * t
        // epsilon widens both bounds, so hits just past the border still count.
        return if (Math.abs(sx) > this.halfSize.x + epsilon || Math.abs(sy) > this.halfSize.y + epsilon) -1f else {
            val sign = -Math.signum(vz)
            normal.x = m02 * sign
            normal.y = m12 * sign
            normal.z = m22 * sign
            t
        }
    }
}
