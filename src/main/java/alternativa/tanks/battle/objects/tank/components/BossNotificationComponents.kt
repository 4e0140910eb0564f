/*
 * Holds two fixed supply lists. DOUBLE_ARMOR, DOUBLE_DAMAGE and NITRO appear in both lists, while
 * FIRST_AID and MINE appear only in lockedSupplies.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.models.inventory.SupplyType

val lockedSupplies = listOf(
    SupplyType.FIRST_AID,
    SupplyType.DOUBLE_ARMOR,
    SupplyType.DOUBLE_DAMAGE,
    SupplyType.NITRO,
    SupplyType.MINE,
)

val infiniteEffectSupplies = listOf(
    SupplyType.DOUBLE_ARMOR,
    SupplyType.DOUBLE_DAMAGE,
    SupplyType.NITRO
)
