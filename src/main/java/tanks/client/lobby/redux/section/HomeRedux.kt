/*
 * Loads per-category new-item ids from local storage and folds home-screen notification actions
 * into fresh HomeScreen copies. Ids are kept as strings under the category enum's name, and
 * unrelated actions return the same HomeScreen unchanged.
 */
package tanks.client.lobby.redux.section

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

val storageService by ServiceDelegate<StorageService>()

fun getNewItemsIdFromStorage(category: ItemViewCategoryEnum) = getNewItemsIdFromStorage(category.name)

fun getNewItemsIdFromStorage(categoryKey: String): MutableSet<Long> {
    val storage = storageService.storage
    // A missing key falls back to an empty set.
    val set = storage.getStringSet(categoryKey, HashSet())
    return try {
        // A single unparsable string, for example "12a", aborts the whole mapping, so no partial
        // set is ever returned.
        set.map { it.toLong() }.toMutableSet()
    } catch (e: NumberFormatException) {
        // Stored ids are corrupted: drop the entry and start over
        storage.remove(categoryKey)
        HashSet()
    }
}

/**
 * Sets and maps change through + and -: re-adding a category or removing an absent one changes
 * nothing, a new garage notification overwrites that category's earlier type, and the SetUpgrading
 * actions replace their maps wholesale.
 */
fun homeReducer(action: Any, home: HomeScreen) = when (action) {
    is ShowShopNewItemNotification -> home.copy(shopNewItemNotification = true)
    is ShowShopDiscountNotification -> home.copy(shopDiscountNotification = true)
    is HideShopNewItemNotification -> home.copy(shopNewItemNotification = false)
    is AddNewItemNotifications -> home.copy(newItemNotifications = home.newItemNotifications + action.categories)
    is RemoveNewItemNotification -> home.copy(newItemNotifications = home.newItemNotifications - action.category)
    is AddDiscountNotifications -> home.copy(discountNotifications = home.discountNotifications + action.categories)
    is RemoveDiscountNotification -> home.copy(discountNotifications = home.discountNotifications - action.category)
    is ShowGarageNotification -> home.copy(garageNotification = home.garageNotification + (action.category to action.type))
    is HideGarageNotification -> home.copy(garageNotification = home.garageNotification - action.category)
    is SetUpgradingItems -> home.copy(upgradingItems = action.items)
    is SetUpgradingCategories -> home.copy(upgradingCategories = action.categories)
    else -> home
}
