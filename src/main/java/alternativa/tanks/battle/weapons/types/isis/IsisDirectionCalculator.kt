/*
 * Produces candidate aiming directions inside a cone around the gun barrel for targeting. An 11×11
 * grid of offsets spans a square base of width 2·tan(halfAngle), one unit ahead of the gun, along
 * the elevation axis and an up vector built from it. Each normalized grid direction whose angle to
 * the barrel is at most halfAngle is kept. If preferredDirection is set and also lies in the cone,
 * it is appended with preferredDirectionBonus.
 */
package alternativa.tanks.battle.weapons.types.isis

import alternativa.math.Vector3
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirectionCalculator
import kotlin.math.acos
import kotlin.math.tan

class IsisDirectionCalculator(
        coneAngle: Float,
        private val preferredDirectionBonus: Float = 10f
) : TargetingDirectionCalculator {

    companion object {
        private const val SIDE_POINTS_COUNT = 11
    }

    var preferredDirection: Vector3? = null

    private val upDirection: Vector3 = Vector3()
    private val direction = Vector3()

    private val halfAngle = coneAngle / 2f
    /** Ширина основания пирамиды изображающей конус */
    private val unitBaseSize = 2f * tan(halfAngle)

    override fun getDirections(gunParams: GlobalGunParams): List<TargetingDirection> {
        val collection = ArrayList<TargetingDirection>()
        upDirection.cross(gunParams.elevationAxis, gunParams.direction)
        // Eleven points give ten steps, so the offsets run from -0.5 to +0.5 of the base and
        // include both edges. For example, a 90° cone in radians gives a base of 2 and a step of
        // 0.2.
        val sidePointDelta = unitBaseSize / (SIDE_POINTS_COUNT - 1)
        var upOffset = -0.5f * unitBaseSize
        for (i in 0 until SIDE_POINTS_COUNT) {
            var sideOffset = -0.5f * unitBaseSize
            for (j in 0 until SIDE_POINTS_COUNT) {
                direction.init(gunParams.direction).add(upDirection, upOffset).add(gunParams.elevationAxis, sideOffset).normalize()
                angleBetween(direction, gunParams.direction).also { currentAngle ->
                    if (currentAngle <= halfAngle) {
                        collection.add(TargetingDirection(direction, currentAngle, Float.MAX_VALUE))
                    }
                }
                sideOffset += sidePointDelta
            }
            upOffset += sidePointDelta
        }
        preferredDirection?.let { preferredDirection ->
            angleBetween(preferredDirection, gunParams.direction).also { currentAngle ->
                if (currentAngle <= halfAngle) {
                    collection.add(TargetingDirection(preferredDirection, currentAngle, Float.MAX_VALUE, preferredDirectionBonus))
                }
            }
        }
        return collection
    }

    private fun angleBetween(v1: Vector3, v2: Vector3): Float {
        var angle = v1.dot(v2)
        // Clamping stops acos from returning NaN when the dot product is slightly above 1.
        if (angle > 1f) {
            angle = 1f
        }
        return acos(angle)
    }
}
