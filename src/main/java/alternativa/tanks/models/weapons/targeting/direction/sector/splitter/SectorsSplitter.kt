/*
 * Turns angular targeting sectors into scored aiming directions by sweeping along the angle axis.
 * splitSectorsOnDirections keeps the sectors covering the current angle in currentOverlapSectors
 * and cuts the axis at every sector start and end, so each piece has a fixed set of overlapping
 * sectors. addDirections spreads directions over each piece and scores them against that set,
 * ordered by distance. Angles that no sector covers get no directions.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector.splitter

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.direction.TargetingDirection
import alternativa.tanks.models.weapons.targeting.direction.sector.TargetingSector
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import kotlin.math.min

class SectorsSplitter(@JvmField val targetingDirectionPriorityCalculator: TargetingDirectionPriorityCalculator) {
    @JvmField
    val directions = ArrayList<TargetingDirection>()
    @JvmField
    val currentOverlapSectors = SortedTargetingSectors()

    // Разбивает участки перекрытия секторов на равномерно распределённые направления
    fun splitSectorsOnDirections(
        gunParams: GlobalGunParams,
        sectors: List<TargetingSector>
    ): MutableList<TargetingDirection> {
        directions.clear()
        currentOverlapSectors.clear()
        var currentAngle = Float.Companion.NEGATIVE_INFINITY
        for (sector in sectors) {
            val startAngle: Float = sector.startAngle
            // Sectors must arrive sorted by startAngle. When no sector is active this loop is
            // skipped, so a gap before startAngle gets no directions.
            while ((!currentOverlapSectors.isEmpty) && currentAngle < startAngle) {
                // The piece ends at the nearest active sector end or at the new start, whichever
                // comes first.
                val newCurrentCoord: Float = min(currentOverlapSectors.right, startAngle)
                addDirections(gunParams, currentAngle, newCurrentCoord)
                currentOverlapSectors.removeSectorsWhichRightCoordIsLessOrEqualThan(newCurrentCoord)
                currentAngle = newCurrentCoord
            }
            currentOverlapSectors.add(sector)
            currentAngle = startAngle
        }

        while (!currentOverlapSectors.isEmpty) {
            val newCurrentCoord: Float = currentOverlapSectors.right
            addDirections(gunParams, currentAngle, newCurrentCoord)
            currentOverlapSectors.removeSectorsWhichRightCoordIsLessOrEqualThan(newCurrentCoord)
            currentAngle = newCurrentCoord
        }
        return directions
    }

    private fun addDirections(gunParams: GlobalGunParams, leftSeparatorAngle: Float, rightSeparatorAngle: Float) {
        // Example: a piece from 0 to 0.32 gives angleDelta 0.02 and directions at 0.01, 0.03, …,
        // 0.31, each at the midpoint of its slice.
        val angleDelta: Float = (rightSeparatorAngle - leftSeparatorAngle) / DIRECTIONS_PER_SECTOR
        var angle = leftSeparatorAngle + 0.5f * angleDelta
        val orderedByDistance = currentOverlapSectors.orderedByDistance

        // The first direction is the gun direction rotated by the first midpoint angle around the
        // elevation axis.
        matrix.init(gunParams.elevationAxis, angle)
        val gunDirection = gunParams.direction
        direction.x = matrix.m00 * gunDirection.x + matrix.m01 * gunDirection.y + matrix.m02 * gunDirection.z
        direction.y = matrix.m10 * gunDirection.x + matrix.m11 * gunDirection.y + matrix.m12 * gunDirection.z
        direction.z = matrix.m20 * gunDirection.x + matrix.m21 * gunDirection.y + matrix.m22 * gunDirection.z
        // Поворот на angleDelta вокруг оси возвышения для каждого следующего направления
        matrix.init(gunParams.elevationAxis, angleDelta)
        for (i in 0..<DIRECTIONS_PER_SECTOR) {
            directions.add(
                TargetingDirection(
                    direction,
                    angle,
                    targetingDirectionPriorityCalculator.getPriorityForSectors(angle, orderedByDistance)
                )
            )
            // The copy is needed because direction.x is overwritten before the y and z rows read
            // the old x.
            oldDirection.init(direction)
            direction.x = matrix.m00 * oldDirection.x + matrix.m01 * oldDirection.y + matrix.m02 * oldDirection.z
            direction.y = matrix.m10 * oldDirection.x + matrix.m11 * oldDirection.y + matrix.m12 * oldDirection.z
            direction.z = matrix.m20 * oldDirection.x + matrix.m21 * oldDirection.y + matrix.m22 * oldDirection.z
            angle += angleDelta
        }
        // The gun's own direction at angle 0 is added when the piece includes 0. If 0 is exactly a
        // boundary between two pieces, both pieces add it.
        if (leftSeparatorAngle <= 0 && 0 <= rightSeparatorAngle) {
            directions.add(
                TargetingDirection(
                    gunParams.direction,
                    0.0f,
                    targetingDirectionPriorityCalculator.getPriorityForSectors(0.0f, orderedByDistance)
                )
            )
        }
    }

    companion object {
        const val DIRECTIONS_PER_SECTOR = 16
        @JvmField
        val matrix = Matrix3()
        @JvmField
        val direction = Vector3()
        @JvmField
        val oldDirection = Vector3()
    }
}
