/*
 * Builds the fragment's State from the store: it takes the sorted items of the current view
 * category, keeps only containers when that category is SPECIAL, and turns each composite item
 * into one GarageItem row. A composite item groups several modifications, and its current one
 * supplies most row fields, while selection, ownership, new marks and modification ids use the
 * whole group.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageCompositeItem

fun mapStoreToGarageItems(store: Store<TOState>, prevState: GarageListItemsFragment.State?): GarageListItemsFragment.State {
    val state = store.state

    val garage = state.garage

    // Resolved to a composite item so isSelected can compare whole groups; null when nothing is
    // selected.
    val currentItem: GarageCompositeItem? = garage.currentItemId?.let { garage.items.getCompositeItemById(it) }

    val currentCategory = state.garage.currentCategory
    // Ids marked new in this category; an empty set when the category has no entry.
    val newItems = garage.newItems[currentCategory] ?: emptySet()

    return GarageListItemsFragment.State(
        itemsInCategory = state.garage.items.selectByCategorySorted(currentCategory)
            .filter {
                if(currentCategory == ItemViewCategoryEnum.SPECIAL){
                    it.current.category == ItemCategoryEnum.CONTAINER
                } else {
                    true
                }
            }
            .map { compositeItem ->
                val item = compositeItem.current
                // Resistance modules show their background image and the list of protection
                // properties; other items get their preview and null parameters.
                val isResistanceModule = item.category == ItemCategoryEnum.RESISTANCE_MODULE
                val parameters = if (isResistanceModule) {
                    item.upgradeableParams.properties.map {
                        it.property
                    }
                } else {
                    null
                }

                GarageItem(
                    itemId = item.id,
                    category = item.category,
                    viewCategory = item.viewCategory,
                    preview = if (isResistanceModule) item.resistanceBackgroundImg else item.preview,
                    name = item.fullName,
                    modificationIndex = item.modification?.modificationIndex?.toInt(),
                    isSelected = currentItem == compositeItem,
                    isMounted = item.mounted,
                    isBuyable = garage.items.isBuyable(item.id),
                    isCountable = item.countable,
                    count = item.count,
                    protectionProperty = parameters,
                    purchaseData = garage.items.getPurchaseData(item.id, 1),
                    isUpgradeable = item.upgradeableParams.properties.isNotEmpty(),
                    isNew = compositeItem.items.any { newItems.contains(it.id) },
                    modificationsIds = compositeItem.items.map { it.id },
                    isOwned = compositeItem.anyOwned,
                    isSellingForCoin = item.isSellingForCoin,
                    isSellingForCrystal = item.isSellingForCrystal,
                    )
            },
        category = state.garage.currentCategory
    )
}
