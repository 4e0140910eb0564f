/*
 * Lists the supply kinds, each tied to the input key that triggers it, and maps a numeric index to
 * a kind.
 */
package alternativa.tanks.models.inventory

import alternativa.tanks.input.DeviceKey

enum class SupplyType(val deviceKey: DeviceKey) {

    ULTIMATE(DeviceKey.ULTIMATE),
    FIRST_AID(DeviceKey.USE_FIRST_AID),
    DOUBLE_ARMOR(DeviceKey.USE_DOUBLE_ARMOR),
    DOUBLE_DAMAGE(DeviceKey.USE_DOUBLE_DAMAGE),
    NITRO(DeviceKey.USE_NITRO),
    MINE(DeviceKey.USE_MINE),
    GOLD_BOX(DeviceKey.DROP_GOLD_BOX),
    DRONE(DeviceKey.USE_DRONE),
    NUCLEAR_RECHARGE(DeviceKey.USE_NUCLEAR_RECHARGE);

    companion object {
        /**
         * The index is the declaration ordinal, so ULTIMATE is 0 and NUCLEAR_RECHARGE is 8.
         * Reordering entries changes the mapping, and an index outside 0..8 throws.
         */
        operator fun get(index: Int): SupplyType = values()[index]
    }
}
