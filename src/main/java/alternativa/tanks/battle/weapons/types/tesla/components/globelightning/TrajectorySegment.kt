/*
 * Describes one straight piece of a path: its two end points, its direction, and the distance
 * along the path at each end.
 */
package alternativa.tanks.battle.weapons.types.tesla.components.globelightning

import alternativa.math.Vector3

data class TrajectorySegment(
        val startPosition: Vector3,
        val endPosition: Vector3,
        val direction: Vector3,
        val distanceOnStart: Float,
        val distanceOnEnd: Float
)
