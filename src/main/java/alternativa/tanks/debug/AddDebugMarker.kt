/*
 * Entity message asking for a debug box marker; timeout is added to the receiver's game time.
 */
package alternativa.tanks.debug

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

data class AddDebugMarker(
        val size: Float,
        val color: Int,
        val position: Vector3,
        val timeout: Int
) : EntityMessage
