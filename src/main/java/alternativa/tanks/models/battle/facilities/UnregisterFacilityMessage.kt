/*
 * Entity message carrying only the facility game object to unregister.
 */
package alternativa.tanks.models.battle.facilities

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.EntityMessage

class UnregisterFacilityMessage(val facilityObject: IGameObject) : EntityMessage
