/*
 * Entity message carrying an integer mask and an optional supply type, null by default.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.inventory.SupplyType

class UnlockInventoryMessage(
        val mask: Int,
        val supplyType: SupplyType? = null) : EntityMessage
