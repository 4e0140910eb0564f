/*
 * Holds the whole garage screen state in one immutable data class: depot, market, mounted and skin
 * item sets, selection ids, device and item sub-states, and timers. Every field has a default, so
 * Garage() is a valid empty, not-loaded state, and copy can produce an updated one.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlot
import tanks.client.lobby.redux.garage.item.device.Devices

/**
 * Equality compares every field, but the lambdas in ordersInProcessing compare by identity, so two
 * states are equal only if they hold the same callback objects.
 */
data class Garage(
    val itemsOnDepot: Set<GarageItemObject> = setOf(),
    val itemsOnMarket: Set<GarageItemObject> = setOf(),
    val mountedItems: Set<GarageItemObject> = setOf(),
    val skinsItems: Set<GarageItemObject> = setOf(),
    val items: GarageItemsState = GarageItemsState(),
    val devices: Devices = Devices(),
    val garageObject: GarageObject? = null,
    val isLoaded: Boolean = false,
    val currentCategory: ItemViewCategoryEnum = DEFAULT_CATEGORY,
    val currentItemId: Long? = null,
    val selectAlterationId: Long? = null,
    val selectedSkinId: Long? = null,
    val inventoryBuyAmount: Int = 1,
    val newItems: Map<ItemViewCategoryEnum, Set<Long>> = mapOf(),
    val resistanceReadyToMount: Boolean = false,
    val categoryToDelayMountTime: Map<ItemViewCategoryEnum, Long> = mapOf(),
    val cooldownReduceEndTime: Long = 0L,
    val timeToReduceUpdateInMin: Int = 0,
    val currentRarity: Rarity? = null,
    val purchaseOfUpgradesShopItemId: Long = 920009601070L,
    val ordersInProcessing: Map<Long, () -> Unit> = mapOf(),
    val unlockedProtectionSlots: Int = 1,
    val pricesToUnlockSlot: List<ProtectionSlot> = listOf(),
) {
    companion object {
        /**
         * A fresh Garage starts on the weapon category because currentCategory defaults to this
         * value.
         */
        val DEFAULT_CATEGORY = ItemViewCategoryEnum.WEAPON
    }
}
