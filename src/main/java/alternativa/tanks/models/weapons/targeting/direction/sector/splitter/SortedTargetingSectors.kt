/*
 * Holds the sectors active during a sweep in two sorted views. One is ordered by endAngle
 * ascending and gives the next cut point; the other is ordered by distance ascending and is used
 * for priority scoring. add inserts into both views and removal takes from both, so the two lists
 * hold the same sectors.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector.splitter

import alternativa.tanks.models.weapons.targeting.direction.sector.TargetingSector

class SortedTargetingSectors {
    @JvmField
    val orderByRight: ArrayList<TargetingSector> = ArrayList()
    @JvmField
    val orderByDistance: ArrayList<TargetingSector> = ArrayList()

    fun clear() {
        orderByRight.clear()
        orderByDistance.clear()
    }

    val orderedByDistance: MutableList<TargetingSector>
        get() = orderByDistance


    val right: Float
        get() = orderByRight[0].endAngle

    val isEmpty: Boolean
        get() = orderByRight.isEmpty()

    fun add(sector: TargetingSector) {
        addToOrderedByRight(sector)
        addToOrderedByDistance(sector)
    }

    private fun addToOrderedByRight(sector: TargetingSector) {
        var pos = 0
        for (size in orderByRight.indices) {
            val curSector: TargetingSector = orderByRight[size]
            // The strict comparison places a new sector after those with an equal key, which keeps
            // insertion order among ties.
            if (sector.endAngle < curSector.endAngle) {
                break
            }
            pos++
        }
        orderByRight.add(pos, sector)
    }

    private fun addToOrderedByDistance(sector: TargetingSector) {
        var pos = 0
        for (size in orderByDistance.indices) {
            val curSector: TargetingSector = orderByDistance[size]
            if (sector.distance < curSector.distance) {
                break
            }
            pos++
        }
        orderByDistance.add(pos, sector)
    }

    fun removeSectorsWhichRightCoordIsLessOrEqualThan(coord: Float) {
        while (!orderByRight.isEmpty()) {
            // The front of orderByRight has the smallest end, so popping stops at the first sector
            // ending past coord.
            if ((orderByRight[0].endAngle > coord)) {
                break
            }
            removeSector(orderByRight[0])
        }
    }

    fun removeSector(targetingSector: TargetingSector) {
        orderByRight.remove(targetingSector)
        orderByDistance.remove(targetingSector)
    }
}
