/*
 * Makes a Decal only where the surface hit along a direction is suitable. It casts five parallel
 * rays at static geometry and averages the normals they hit. The normal's Z component then decides
 * the result. All scratch vectors are shared by every instance and overwritten on each call.
 */
package alternativa.tanks.battle.scene3d

import alternativa.engine3d.objects.Decal
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import kotlin.math.sqrt
import tanks.material.paint.texture.SingleTextureMaterial

class DecalFactory(private val collisionDetector: CollisionDetector) {

    fun createDecal(position: Vector3, direction: Vector3, radius: Float, material: SingleTextureMaterial, rotationState: RotationState): Decal? {
        // Rays start 50 units back against the direction, so a surface at the point itself lies
        // inside the 250-unit casts.
        projectionOrigin.init(position).apply {
            x += direction.x * -50f
            y += direction.y * -50f
            z += direction.z * -50f
        }
        val zAxis = Vector3.Z_AXIS
        right.x = direction.y * zAxis.z - direction.z * zAxis.y
        right.y = direction.z * zAxis.x - direction.x * zAxis.z
        right.z = direction.x * zAxis.y - direction.y * zAxis.x

        val sqLen = right.x * right.x + right.y * right.y + right.z * right.z
        // Right is (dy, -dx, 0), which is zero only when the direction runs along Z; then it
        // becomes (1, 0, 0).
        if (sqLen == 0f) {
            right.x = 1f
        } else {
            val k = 1 / sqrt(sqLen)
            right.x *= k
            right.y *= k
            right.z *= k
        }

        up.x = right.y * direction.z - right.z * direction.y
        up.y = right.z * direction.x - right.x * direction.z
        up.z = right.x * direction.y - right.y * direction.x
        // origins[4] is the centre, and the other four sit 50 units right, up, left and down of it
        // across the direction.
        origins[4].init(projectionOrigin)
        origins[0].init(projectionOrigin).apply {
            x += right.x * 50f
            y += right.y * 50f
            z += right.z * 50f
        }
        origins[1].init(projectionOrigin).apply {
            x += up.x * 50f
            y += up.y * 50f
            z += up.z * 50f
        }
        origins[2].init(projectionOrigin).apply {
            x += right.x * -50f
            y += right.y * -50f
            z += right.z * -50f
        }
        origins[3].init(projectionOrigin).apply {
            x += up.x * -50f
            y += up.y * -50f
            z += up.z * -50f
        }
        normal.init(0f, 0f, 0f)

        // A ray that misses adds nothing, and the sum is normalised below, so only the hit
        // directions count.
        for (point in origins) {
            val dst = collisionDetector.raycastStatic(point, direction, 250f, 16, rayHit)
            if (dst) {
                normal.add(rayHit.normal)
            }
        }

        rayHit.clear()

        val normalSqLen = normal.x * normal.x + normal.y * normal.y + normal.z * normal.z
        // With no hit at all the normal becomes (1, 0, 0). Its cosA is 0, which passes the check
        // below.
        if (normalSqLen == 0f) {
            normal.x = 1f
        } else {
            val k = 1 / sqrt(normalSqLen)
            normal.x *= k
            normal.y *= k
            normal.z *= k
        }

        // cosA is the Z component of the unit normal: 1 for a floor and about 0 for a wall. A
        // value of 0.25 falls in the rejected band.
        val cosA = normal.x * zAxis.x + normal.y * zAxis.y + normal.z * zAxis.z
        // Skip surfaces facing downwards and slopes between walls and floors
        return if (cosA < 0f || (cosA > 0.1f && cosA < 0.4f)) null else Decal(position, normal, radius, material)
    }

    companion object {
        private val rayHit = RayHit()

        private val projectionOrigin = Vector3()
        private val right = Vector3()
        private val up = Vector3()
        private val normal = Vector3()

        private val origins = Array(5) { Vector3() }
    }
}
