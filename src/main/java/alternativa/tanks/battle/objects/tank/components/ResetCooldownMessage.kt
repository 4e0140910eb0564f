/*
 * Message asking an entity to reset a supply's cooldown to the given duration in milliseconds.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

data class ResetCooldownMessage(val supplyType: SupplyType, val durationMs: Int) : EntityMessage
