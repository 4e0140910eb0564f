/*
 * Data-class entity message that pairs a SupplyType with a duration in milliseconds.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

data class CooldownActivatedMessage(val supplyType: SupplyType, val durationMs: Int) : EntityMessage
