/*
 * Stored marker, whose endTime is the absolute game time after which the marker is dropped.
 */
package alternativa.tanks.debug

import alternativa.math.Vector3

data class DebugMarker(
        val size: Float,
        val color: Int,
        val position: Vector3,
        val endTime: Int
)
