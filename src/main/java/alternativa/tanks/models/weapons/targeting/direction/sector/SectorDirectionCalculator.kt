/*
 * Produces candidate aim directions in two stages: a sector calculator finds, for each eligible
 * tank, the angle range it covers around the gun, and a splitter turns those ranges into
 * prioritized directions. Both helpers are built once from the constructor arguments and reused
 * for every call.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector

import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirectionCalculator
import alternativa.tanks.models.weapons.targeting.direction.sector.splitter.SectorsSplitter
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator

class SectorDirectionCalculator(
    weaponOwner: BattleEntity,
    minElevationAngle: Float,
    maxElevationAngle: Float,
    maxFiringDistance: Float,
    tanksOnFieldRegistry: TanksOnFieldRegistry,
    targetingDirectionPriorityCalculator: TargetingDirectionPriorityCalculator
): TargetingDirectionCalculator {
    private val targetingSectorsCalculator = TargetingSectorsCalculator(weaponOwner, minElevationAngle, maxElevationAngle, maxFiringDistance, tanksOnFieldRegistry)
    private val sectorsSplitter = SectorsSplitter(targetingDirectionPriorityCalculator)

    override fun getDirections(gunParams: GlobalGunParams): List<TargetingDirection> {
        // The list is empty when no tank qualifies. The splitter expects it ordered by start angle.
        val sectors = targetingSectorsCalculator.getSectors(gunParams).sortedBy { it.startAngle }
        // sortedBy returns a new stable-sorted list, so sectors with equal start angles keep
        // registry order.
        return sectorsSplitter.splitSectorsOnDirections(gunParams, sectors)
    }
}
