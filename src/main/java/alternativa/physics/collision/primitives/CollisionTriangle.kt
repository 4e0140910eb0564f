/*
 * Models a triangle whose vertices lie in the local x-y plane of its transform; neither method
 * reads vertex z. The constructor stores the vertices and the edge vectors e0 = v1 - v0, e1 = v2 -
 * v1 and e2 = v0 - v2, which raycast reuses on each call. calculateAABB takes the component-wise
 * min and max of the rotated vertices. raycast hits the local z = 0 plane as the rectangle does,
 * then keeps the hit only if it lies within the three edges.
 */
package alternativa.physics.collision.primitives

import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape

class CollisionTriangle(v0: Vector3, v1: Vector3, v2: Vector3) : CollisionShape(8) {
    val v0 = Vector3()
    val v1 = Vector3()
    val v2 = Vector3()
    /**
     * The edges are derived once in init, so they no longer match if v0, v1 or v2 are later
     * changed in place.
     */
    val e0 = Vector3()
    val e1 = Vector3()
    val e2 = Vector3()

    init {
        this.v0.init(v0)
        this.v1.init(v1)
        this.v2.init(v2)
        e0.x = v1.x - v0.x
        e0.y = v1.y - v0.y
        e0.z = v1.z - v0.z
        e1.x = v2.x - v1.x
        e1.y = v2.y - v1.y
        e1.z = v2.z - v1.z
        e2.x = v0.x - v2.x
        e2.y = v0.y - v2.y
        e2.z = v0.z - v2.z
    }

    public override fun calculateAABB() {
        // Starts at v0's rotated position, widens with v1 and v2, then adds the translation. The
        // third rotation column is absent because vertex z is taken as zero.
        aabb.minX = v0.x * transform.m00 + v0.y * transform.m01
        aabb.maxX = aabb.minX
        aabb.minY = v0.x * transform.m10 + v0.y * transform.m11
        aabb.maxY = aabb.minY
        aabb.minZ = v0.x * transform.m20 + v0.y * transform.m21
        aabb.maxZ = aabb.minZ
        var va = v1.x * transform.m00 + v1.y * transform.m01
        aabb.minX = Math.min(aabb.minX, va)
        aabb.maxX = Math.max(aabb.maxX, va)
        va = v1.x * transform.m10 + v1.y * transform.m11
        aabb.minY = Math.min(aabb.minY, va)
        aabb.maxY = Math.max(aabb.maxY, va)
        va = v1.x * transform.m20 + v1.y * transform.m21
        aabb.minZ = Math.min(aabb.minZ, va)
        aabb.maxZ = Math.max(aabb.maxZ, va)
        va = v2.x * transform.m00 + v2.y * transform.m01
        aabb.minX = Math.min(aabb.minX, va)
        aabb.maxX = Math.max(aabb.maxX, va)
        va = v2.x * transform.m10 + v2.y * transform.m11
        aabb.minY = Math.min(aabb.minY, va)
        aabb.maxY = Math.max(aabb.maxY, va)
        va = v2.x * transform.m20 + v2.y * transform.m21
        aabb.minZ = Math.min(aabb.minZ, va)
        aabb.maxZ = Math.max(aabb.maxZ, va)
        aabb.minX += transform.m03
        aabb.maxX += transform.m03
        aabb.minY += transform.m13
        aabb.maxY += transform.m13
        aabb.minZ += transform.m23
        aabb.maxZ += transform.m23
    }

    private fun updateX(aabb: AABB, va: Float) {
        aabb.minX = Math.min(aabb.minX, va)
        aabb.maxX = Math.max(aabb.maxX, va)
    }

    private fun updateY(aabb: AABB, va: Float) {
        aabb.minY = Math.min(aabb.minY, va)
        aabb.maxY = Math.max(aabb.maxY, va)
    }

    private fun updateZ(aabb: AABB, va: Float) {
        aabb.minZ = Math.min(aabb.minZ, va)
        aabb.maxZ = Math.max(aabb.maxZ, va)
    }

    override fun raycast(origin: Vector3, vector: Vector3, epsilon: Float, normal: Vector3): Float {
        val dX = origin.x - transform.m03
        val dY = origin.y - transform.m13
        val dZ = origin.z - transform.m23
        val m02 = transform.m02
        val m12 = transform.m12
        val m22 = transform.m22
        val oz = dX * m02 + dY * m12 + dZ * m22
        val vz = vector.x * m02 + vector.y * m12 + vector.z * m22
        // The origin must lie strictly on one side of the plane and move toward the other; this
        // also keeps vz nonzero.
        if (oz * vz >= 0f) {
            return -1f
        }
        val m00 = transform.m00
        val m10 = transform.m10
        val m20 = transform.m20
        val m01 = transform.m01
        val m11 = transform.m11
        val m21 = transform.m21
        val vx = m00 * vector.x + m10 * vector.y + m20 * vector.z
        val vy = m01 * vector.x + m11 * vector.y + m21 * vector.z
        val t = -oz / vz
        val sx = dX * m00 + dY * m10 + dZ * m20 + vx * t
        // The edge tests are 2D cross products that must all be non-negative. This holds for the
        // interior only when v0, v1, v2 run counterclockwise in local x-y, and points exactly on
        // an edge count as hits. Example: v0 (0,0), v1 (1,0), v2 (0,1), hit (0.2,0.2): the e0 test
        // gives 0.2.
        val sy = dX * m01 + dY * m11 + dZ * m21 + vy * t
        // The hit point must lie on the inner side of all three edges
        return if (e0.x * (sy - v0.y) - e0.y * (sx - v0.x) < 0f ||
            e1.x * (sy - v1.y) - e1.y * (sx - v1.x) < 0f ||
            e2.x * (sy - v2.y) - e2.y * (sx - v2.x) < 0f) {
            -1f
        } else {
            // The normal is local z flipped toward the side the ray came from, and t is in
            // multiples of vector.
            val sign = -Math.signum(vz)
            normal.x = m02 * sign
            normal.y = m12 * sign
            normal.z = m22 * sign
            t
        }
    }

    override fun toString(): String {
        return "[Trinangle $v0 $v1 $v2]"
    }
}
