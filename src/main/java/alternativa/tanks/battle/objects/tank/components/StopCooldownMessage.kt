/*
 * Message asking an entity to stop the cooldown of the given supply type.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

data class StopCooldownMessage(val supplyType: SupplyType) : EntityMessage
