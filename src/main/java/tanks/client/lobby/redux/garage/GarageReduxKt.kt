/*
 * Reduces garage actions into a new immutable Garage value taken from the current TOState, and
 * offers helpers that build item state and query mounted protections. garageTransformer matches
 * the action's type and replaces one or more fields via copy; any action it does not recognise
 * returns state.garage unchanged. Items load in two phases: Set* actions store raw depot, market,
 * mounted and skin lists, then GarageItemsLoadedAction builds GarageItemsState from them through
 * initGarageItemsState, which needs garageObject to be set first. Several branches stamp deadlines
 * from currentTimeMillis, so their result depends on when the reducer runs.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.storage.StorageService
import alternativa.resources.types.ImageResource
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.item.device.Devices
import tanks.client.lobby.redux.garage.item.device.GarageBuyDevice
import tanks.client.lobby.redux.garage.item.device.GarageInsertDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDiscountForDevice
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

internal val storageService: StorageService by ServiceDelegate(StorageService::class, null)

internal val RARITY_KEY: String = "PAINT_RARITY"

internal val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

fun garageTransformer(action: Any, state: TOState): Garage {
    var garage = state.garage

    when (action) {
        is SetGarageStoreUnloaded -> {
            // Clears devices and the loaded flag but keeps the existing items, so isLoaded stays
            // false until the next GarageItemsLoadedAction rebuilds them.
            garage = garage.copy(devices = Devices(), isLoaded = false)
        }
        is SetGarageObjectAction -> {
            garage = garage.copy(garageObject = action.garageObject)
        }
        is SetGarageItemsOnDepotAction -> {
            garage = garage.copy(itemsOnDepot = action.items)
        }
        is SetGarageItemsOnMarketAction -> {
            garage = garage.copy(itemsOnMarket = action.items)
        }
        is SetGarageMountedAction -> {
            garage = garage.copy(mountedItems = action.items)
        }
        is SetGarageSkinsAction -> {
            garage = garage.copy(skinsItems = action.skins)
        }
        is GarageItemsLoadedAction -> {
            // Builds from whatever lists the Set* actions stored last; a list set after this point
            // is not reflected in items until another GarageItemsLoadedAction arrives.
            garage = initGarageItemsState(garage)
        }
        is GarageChangeCategory -> {
            garage = garage.copy(currentCategory = action.category)
        }
        is GarageSelectItem -> {
            garage = garage.copy(currentItemId = action.itemId)
        }
        is GarageItemUserApply -> {
            // Snapshot of the state before this action, so the preview lookup in the lambda reads
            // items as they were rather than following later reassignments of the var.
            val currentGarage = garage
            // Count is added, not replaced: a stored count of 3 with action.count 2 gives 5, and
            // the item becomes owned whatever it was before.
            garage = garage.copy(
                items = garage.items.copy(action.item) { garageItem ->
                    garageItem.copy(
                        count = garageItem.count + action.count,
                        owned = true,
                        devicePreview = getPrevDevicePreview(garageItem, currentGarage))
                }
            )
        }
        is GarageUpdateItemCount -> {
            garage = garage.copy(
                items = garage.items.copy(action.item) {
                    // Unlike GarageItemUserApply, this sets the count outright instead of adding
                    // to it.
                    it.copy(count = action.count)
                }
            )
        }
        is GarageItemMountedApply -> {
            garage = garage.copy(items = garage.items.mount(action.item))
        }
        is GarageItemUnmounted -> {
            garage = garage.copy(items = garage.items.unMount(action.item))
        }
        is GarageItemUpdateMounted -> {
            garage = garage.copy(items = garage.items.updateMounted(action.items))
        }
        is GarageSkinMount -> {
            garage = garage.copy(items = garage.items.mountSkin(action.skin, action.item))
        }
        is GarageShotSkinMount -> {
            garage = garage.copy(items = garage.items.mountShotSkin(action.skin, action.item))
        }
        is GarageApplyResistanceMount -> {
            garage = garage.copy(items = garage.items.mount(action.resistance, action.index))
        }
        is GarageResistanceUnMount -> {
            // Unmounts whichever modification of the composite is mounted, found through baseId,
            // not necessarily action.resistance itself; if none is mounted the state is left
            // unchanged.
            garage.items.getCompositeItemById(action.resistance.baseId)
                .items
                .firstOrNull { it.mounted }
                ?.let {
                    garage = garage.copy(items = garage.items.unMount(it))
                }
        }
        is GarageUpgradeItemAction -> {
            // The new level is the stored item's level plus one (stored 2 gives 3), while the
            // other upgradeableParams fields come from action.item.
            garage = garage.copy(
                items = garage.items.copy(action.item) {
                    it.copy(upgradeableParams =
                        action.item.upgradeableParams.copy(currentLevel = it.upgradeableParams.currentLevel + 1)
                    )
                }
            )
        }
        is SetItemUpgradeLevel -> {
            // Sets an absolute level, so repeating the action gives the same result, unlike
            // GarageUpgradeItemAction which increments.
            val item = garage.items.getItemById(action.itemId)

            garage = garage.copy(
                items = garage.items.copy(item) {
                    it.copy(upgradeableParams =
                        it.upgradeableParams.copy(currentLevel = action.level)
                    )
                }
            )
        }
        is GarageDevicesLoadedAction -> {
            garage = garage.copy(
                devices = garage.devices.addDevice(action.baseItemId, action.devices, {
                    action.mountedDevice?.id == it.id
                })
            )
        }
        is GarageRemoveDevice -> {
            // Removing, inserting and buying a device keep the item's devicePreview and the
            // device's installed flag in step with each other.
            garage = garage.copy(
                items = garage.items.copy(action.item) { it.copy(devicePreview = null) },
                devices = garage.devices.copy(listOf(action.device.id)) {
                    it.copy(installed = false)
                }
            )
        }
        is GarageInsertDevice -> {
            garage = garage.copy(
                items = garage.items.copy(action.item) { it.copy(devicePreview = action.device.previewImage) },
                devices = garage.devices.copy(listOf(action.device.id)) {
                    it.copy(installed = true)
                }
            )
        }
        is GarageBuyDevice -> {
            garage = garage.copy(
                items = garage.items.copy(action.item) { it.copy(devicePreview = action.device.previewImage) },
                devices = garage.devices.copy(listOf(action.device.id)) {
                    // A bought device gets infinityLifetimeItem set and is installed only when
                    // action.insert is true, though the item preview is set either way.
                    it.copy(installed = action.insert, infinityLifetimeItem = true)
                }
            )
        }
        is GarageSelectAlteration -> {
            garage = garage.copy(
                selectAlterationId = action.alterationId,
            )
        }
        is GarageSelectSkin -> {
            garage = garage.copy(
                selectedSkinId = action.skinId,
            )
        }
        is GarageRemoveDiscountForDevice -> {
            garage = garage.copy(
                items = garage.items.copy(action.item) {
                    it.copy(hasDeviceSale = false)
                }
            )
        }
        is SetInventoryBuyAmount -> {
            garage = garage.copy(inventoryBuyAmount = action.amount)
        }
        is UpdateDiscount -> {
            garage = garage.copy(
                items = garage.items.copy(action.item) {
                    // Copies the discount without changing any of its fields, so only new
                    // discount, item and items instances result.
                    it.copy(discount = it.discount.copy())
                }
            )
        }
        is GarageAddItemToDepot -> {
            val item = garage.items.getItemById(action.itemId)
            garage = garage.copy(
                items = garage.items.addNewNewItemToDepot(item, action.count)
            )
        }
        is GarageRemoveItemFromDepot -> {
            val item = garage.items.getItemById(action.item.id)
            garage = garage.copy(
                items = garage.items.copy(item) { item -> item.copy(count = action.item.count, owned = false) }
            )
        }
        is GarageRemoveItemFromStore -> {
            val item = garage.items.getItemById(action.itemId)
            garage = garage.copy(
                items = garage.items.copy(item) { item -> item.copy(buyable = false) }
            )
        }
        is UpdateNewItems -> {
            garage = garage.copy(newItems = action.newItems)
        }
        is AddNewItem -> {
            // Adds the id to the category's set, creating the set if absent; a set ignores
            // duplicates, so {TURRET: {a}} plus b gives {TURRET: {a, b}} and adding a again
            // changes nothing.
            garage = garage.copy(newItems = garage.newItems.let { map ->
                val prevSet = map[action.category] ?: hashSetOf()
                map + mapOf(action.category to (prevSet + action.newItemId))
            })
        }
        is RemoveNewItem -> {
            garage = garage.copy(newItems = garage.newItems.let { map ->
                val prevSet = map[action.category]
                // A missing category yields null here; a null or empty result removes the category
                // key, so this path never leaves an empty set in the map.
                val filteredSet = prevSet?.minus(action.modificationsIds)

                if (filteredSet.isNullOrEmpty()) {
                    map - action.category
                } else {
                    map + mapOf(action.category to filteredSet)
                }
            })
        }
        is RemoveNewItemsInCategory -> {
            garage = garage.copy(newItems = garage.newItems - action.category)
        }
        is GarageResistanceMountReady -> {
            garage = garage.copy(resistanceReadyToMount = action.ready)
        }
        is RemoveFromSale -> {
            garage = garage.copy(items = garage.items.removeFromSale(action.removeItems))
        }
        is SetRestrictionMountCategory -> {
            // Keeps only positive delays and turns relative milliseconds into absolute deadlines,
            // replacing the whole map: {A: 5000, B: 0} at time 1000 becomes {A: 6000}.
            garage = garage.copy(
                categoryToDelayMountTime = action.categoryToDelayTimeMountInMs
                    .filter { it.value > 0 }
                    .mapValues { currentTimeMillis() + it.value }
            )
        }
        is ResetRestrictionMountForCategory -> {
            garage = garage.copy(
                categoryToDelayMountTime = garage.categoryToDelayMountTime.minus(action.category)
            )
        }
        is ResetRestrictionMountCategory -> {
            garage = garage.copy(categoryToDelayMountTime = mapOf())
        }
        is InitReduceTime -> {
            // Seconds are converted to milliseconds and added to now: 30 s at time 1000 gives
            // 31000.
            garage = garage.copy(
                cooldownReduceEndTime = currentTimeMillis() + TimeUnit.SECONDS.toMillis(action.cooldownTimeInSec.toLong()),
                timeToReduceUpdateInMin = action.timeToReduceUpdateInMin,
            )
        }
        is SetCooldownTime -> {
            // Same deadline calculation as InitReduceTime, but timeToReduceUpdateInMin is left as
            // it was.
            garage = garage.copy(
                cooldownReduceEndTime = currentTimeMillis() + TimeUnit.SECONDS.toMillis(action.cooldownTimeInSec.toLong()),
            )
        }
        is SetItemRarity -> {
            garage = garage.copy(currentRarity = action.rarity)
        }
        is AddToFavoriteItem -> {
            val item = garage.items.getItemById(action.itemId)
            // Favorite is set on a copy of the item looked up by id before the update.
            garage = garage.copy(
                items = garage.items.copy(item) { item.copy(favorite = true) }
            )
        }
        is RemoveFromFavoriteItem -> {
            val item = garage.items.getItemById(action.itemId)
            garage = garage.copy(
                items = garage.items.copy(item) { item.copy(favorite = false) }
            )
        }
        is NavigationActions.GoTo -> when (action.screen::class) {
            NavigationRoot.Garage::class -> {
                garage = garage.copy(currentCategory = (action.screen as NavigationRoot.Garage).defaultCategory)
            }
        }
        is AddItemToOrderProcessing -> {
            // Keyed by item id, so a second order for the same id replaces the earlier onSuccess
            // callback.
            garage = garage.copy(ordersInProcessing = garage.ordersInProcessing + (action.itemId to action.onSuccess))
        }
        is RemoveItemFromOrderProcessing -> {
            // A null itemId leaves the map untouched.
            action.itemId?.let {
                garage = garage.copy(ordersInProcessing = garage.ordersInProcessing - it)
            }
        }
        is InitProtectionSlots -> {
            garage = garage.copy(
                unlockedProtectionSlots = action.unlockedSlots,
                pricesToUnlockSlot = action.prices
            )
        }
        is BuyProtectionSlot -> {
            // Each purchase unlocks exactly one more slot.
            garage = garage.copy(unlockedProtectionSlots = garage.unlockedProtectionSlots + 1)
        }
    }

    return garage
}

/**
 * Returns the device preview of the previous modification: modification index 2 reads modification
 * 1, while 0, 1 or a missing modification all read modification 0.
 */
private fun getPrevDevicePreview(garageItem: GarageItem, garage: Garage): ImageResource? {
    val modificationIndex = garageItem.modification?.modificationIndex?.toInt() ?: 0
    val index = if (modificationIndex > 0) {
        modificationIndex - 1
    } else {
        0
    }

    return garage.items.getCompositeItemById(garageItem.id).getItemByModification(index).devicePreview
}

/**
 * Throws if garageObject has not been set, so SetGarageObjectAction must come before
 * GarageItemsLoadedAction.
 */
fun initGarageItemsState(garage: Garage): Garage {
    return garage.copy(
        items = GarageItemsState(
            garage.garageObject!!,
            garage.itemsOnDepot,
            garage.mountedItems,
            garage.itemsOnMarket,
            garage.skinsItems
        ),
        isLoaded = true
    )
}

/**
 * True when any of the item's upgradeable properties is ALL_RESISTANCE.
 */
fun isResistanceFromAll(item: GarageItem): Boolean =
    item.upgradeableParams.properties.any { it.property == ItemGarageProperty.ALL_RESISTANCE }

/**
 * Keys mounted protections by mountIndex, with a later item winning on a shared index; with 3
 * unlocked slots and a universal protection mounted the result is {0, 1, 2} all mapped to that
 * item.
 */
fun getMountedProtectionsBySlot(garage: Garage): Map<Int, GarageItem> {
    val mountedSlots = getMountedProtections(garage)
        .associateBy { it.mountIndex }

    val universalProtection = mountedSlots.values
        .firstOrNull { isResistanceFromAll(it) }
        ?: return mountedSlots

    // A protection against all damage types occupies every unlocked slot
    return (0 until garage.unlockedProtectionSlots).associateWith { universalProtection }
}

/**
 * Yields at most one item per resistance composite, namely its first mounted modification;
 * composites with nothing mounted are skipped.
 */
fun getMountedProtections(garage: Garage): List<GarageItem> {
    return garage.items.selectByCategory(ItemViewCategoryEnum.RESISTANCE)
        .mapNotNull { it.items.firstOrNull { item -> item.mounted } }
}
