/*
 * Reusable message holding a zone's previous and current position. invoke sets previous from
 * current and current from nextPosition, then returns the same message.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class CheckZoneMovedMessage(
        var facilityObject: IGameObject,
        val prevPosition: Vector3 = Vector3(),
        val position: Vector3 = Vector3()
) : EntityMessage {

    operator fun invoke(nextPosition: Vector3) = apply {
        prevPosition.init(position)
        position.init(nextPosition)
    }
}
