/*
 * Spreads shotgun pellets inside an elliptical cone around the barrel. next() rolls a random
 * offset for each pellet and stores it as tangent-space x/y in directions. getDirections() turns
 * those offsets into unit world vectors, using gunRotateAxis as the right vector and its cross
 * product with the barrel as up. Call next() first; otherwise every offset stays zero and each
 * pellet follows the barrel. Both arrays are reused, so each call overwrites the list returned by
 * the previous one.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.frandom
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class PelletDirectionCalculator(params: ShotGunAimingCC) {
    /**
     * Half-angle tangents bound the offsets: with a unit barrel and a unit, perpendicular axis, an
     * offset of maxX tilts a pellet by half the horizontal cone. For example, a 0.2 rad cone gives
     * maxX ≈ 0.1003, which is a 0.1 rad tilt.
     */
    val maxX = tan(params.coneHorizontalAngle * 0.5f)
    val maxY = tan(params.coneVerticalAngle * 0.5f)
    val directions = Array(params.pelletCount) { Vector3() }
    val result = List(params.pelletCount) { Vector3() }
    val up = Vector3()

    // Picks a random point inside the spread ellipse for each pellet
    fun next() {
        for (i in directions.indices) {
            val radius = frandom()
            val yaw = frandom() * TWO_PI

            directions[i].x = cos(yaw.toDouble()).toFloat() * radius * maxX
            directions[i].y = sin(yaw.toDouble()).toFloat() * radius * maxY
        }
    }

    fun getDirections(gunRotateAxis: Vector3, gunDirection: Vector3): List<Vector3> {
        // up = gunRotateAxis × gunDirection, normalised. A zero cross product (parallel or zero
        // inputs) leaves all components zero, so setting x gives (1, 0, 0).
        up.x = gunRotateAxis.y * gunDirection.z - gunRotateAxis.z * gunDirection.y
        up.y = gunRotateAxis.z * gunDirection.x - gunRotateAxis.x * gunDirection.z
        up.z = gunRotateAxis.x * gunDirection.y - gunRotateAxis.y * gunDirection.x
        val length = up.x * up.x + up.y * up.y + up.z * up.z
        if (length == 0f) {
            up.x = 1f
        } else {
            val k = 1 / sqrt(length)
            up.x *= k
            up.y *= k
            up.z *= k
        }
        for (i in directions.indices) {
            val direction = directions[i]
            val result = result[i]
            // Each pellet starts at the barrel direction and is pushed sideways and up by its
            // stored offsets.
            result.init(gunDirection)

            // Right
            val x = direction.x
            result.x += gunRotateAxis.x * x
            result.y += gunRotateAxis.y * x
            result.z += gunRotateAxis.z * x
            // Up
            val y = direction.y
            result.x += up.x * y
            result.y += up.y * y
            result.z += up.z * y

            val length = result.x * result.x + result.y * result.y + result.z * result.z
            // Same fallback: a zero sum yields (1, 0, 0) instead of dividing by zero.
            if (length == 0f) {
                result.x = 1f
            } else {
                val k = 1 / sqrt(length)
                result.x *= k
                result.y *= k
                result.z *= k
            }
        }
        return result
    }
}
