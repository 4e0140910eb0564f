/*
 * For every tank except the weapon's owner, works out the angle interval its bounding sphere
 * occupies around the gun direction, clipped to the elevation limits. Angles use a frame of the
 * gun direction, its elevation axis and an up vector from their cross product. Tanks out of range,
 * off to the side along the elevation axis by more than their angular radius, or wholly outside
 * the limits are dropped. The scratch vectors live in the companion object, so all instances share
 * them.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector

import alternativa.math.Vector3
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapon.GlobalGunParams
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

class TargetingSectorsCalculator(
    val weaponOwner: BattleEntity,
    val minElevationAngle: Float,
    val maxElevationAngle: Float,
    var maxFiringDistance: Float,
    val tanksOnFieldRegistry: TanksOnFieldRegistry
) {
    companion object {
        private val upVector = Vector3()
        private val relativePosition = Vector3()
    }

    private val physicsStateQuery = PhysicsStateQuery()

    fun getSectors(gunParams: GlobalGunParams): List<TargetingSector> {
        val result = mutableListOf<TargetingSector>()
        upVector.x = gunParams.elevationAxis.y * gunParams.direction.z - gunParams.elevationAxis.z * gunParams.direction.y
        upVector.y = gunParams.elevationAxis.z * gunParams.direction.x - gunParams.elevationAxis.x * gunParams.direction.z
        upVector.z = gunParams.elevationAxis.x * gunParams.direction.y - gunParams.elevationAxis.y * gunParams.direction.x
        for (tankEntity in tanksOnFieldRegistry.tanks) {
            val sector = getSector(gunParams, upVector, tankEntity)
            if (sector != null) {
                result.add(sector)
            }
        }
        return result
    }

    private fun getSector(gunParams: GlobalGunParams, zAxis: Vector3, tankEntity: BattleEntity): TargetingSector? {
        if (tankEntity == weaponOwner) {
            return null
        }
        val query = send(physicsStateQuery, tankEntity)
        val boundSphereRadius = query.boundSphereRadius
        val position = query.position
        relativePosition.x = position.x - gunParams.barrelOrigin.x
        relativePosition.y = position.y - gunParams.barrelOrigin.y
        relativePosition.z = position.z - gunParams.barrelOrigin.z
        val length = relativePosition.length()
        // Distance to the sphere surface, clamped to zero when the barrel origin is inside the
        // sphere.
        val distance = (length - boundSphereRadius).coerceAtLeast(0f)
        if (distance > maxFiringDistance) {
            return null
        }
        val elevationAxis = gunParams.elevationAxis
        val direction = gunParams.direction
        // Offset components along the elevation axis, the gun direction and the up vector.
        val elevation = relativePosition.x * elevationAxis.x + relativePosition.y * elevationAxis.y + relativePosition.z * elevationAxis.z
        val direct = relativePosition.x * direction.x + relativePosition.y * direction.y + relativePosition.z * direction.z
        val tan = relativePosition.x * zAxis.x + relativePosition.y * zAxis.y + relativePosition.z * zAxis.z
        val topAngle = atan2(elevation, direct)
        // Angular radius of the sphere; min keeps the asin argument at most 1, giving pi/2 from
        // inside. Example: radius 3 at length 6 gives asin(0.5) ≈ 0.524.
        val deltaAngle = asin(min(boundSphereRadius, length) / length)
        // The centre's angle off the direction along the elevation axis must fit inside the
        // angular radius.
        if (abs(topAngle) > deltaAngle) {
            return null
        }
        val baseAngle = atan2(tan, direct)
        // Example: baseAngle 0.2 and delta 0.1 with limits [-0.25, 0.25] give the sector [0.1,
        // 0.25].
        val startAngle = max(baseAngle - deltaAngle, minElevationAngle)
        val endAngle = min(baseAngle + deltaAngle, maxElevationAngle)
        // Occurs when the whole interval lies beyond a limit, e.g. baseAngle 0.5 ± 0.1 with max
        // 0.25 gives start 0.4 > end 0.25.
        if (startAngle > endAngle) {
            return null
        }
        return TargetingSector(startAngle, endAngle, distance, tankEntity)
    }
}
