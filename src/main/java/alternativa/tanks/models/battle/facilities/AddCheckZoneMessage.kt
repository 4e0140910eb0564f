/*
 * Carries a facility's check zone settings as an entity message, with the position supplied by a
 * function instead of a fixed value.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class AddCheckZoneMessage(
    val facilityObject: IGameObject,
    val checkRadius: Float,
    val checkRaycast: Boolean,
    val positionProvider: () -> Vector3,
    val localTankZone: Boolean
) : EntityMessage
