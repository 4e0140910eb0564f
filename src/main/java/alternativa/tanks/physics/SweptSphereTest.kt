package alternativa.tanks.physics

import alternativa.math.Vector3

/**
 * Whether two spheres moving at constant velocities touch at some moment in [0, maxTime].
 */
object SweptSphereTest {
    fun test(
        position1: Vector3, velocity1: Vector3, radius1: Float,
        position2: Vector3, velocity2: Vector3, radius2: Float,
        maxTime: Float
    ): Boolean {
        // Relative motion: sphere 2 seen from sphere 1.
        val dx = position2.x - position1.x
        val dy = position2.y - position1.y
        val dz = position2.z - position1.z
        val vx = velocity2.x - velocity1.x
        val vy = velocity2.y - velocity1.y
        val vz = velocity2.z - velocity1.z
        val vv = vx * vx + vy * vy + vz * vz
        // The moment of closest approach, kept within the time span.
        val t = if (vv > 0f) (-(dx * vx + dy * vy + dz * vz) / vv).coerceIn(0f, maxTime) else 0f
        val cx = dx + vx * t
        val cy = dy + vy * t
        val cz = dz + vz * t
        val r = radius1 + radius2
        return cx * cx + cy * cy + cz * cz <= r * r
    }
}
