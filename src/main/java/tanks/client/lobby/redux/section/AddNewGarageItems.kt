/*
 * Thunk that announces new garage items. It first dispatches ShowNewGarageItems with one category
 * per item, so categories can repeat. It then groups item ids by category while dispatching
 * AddNewItem for each item. Finally it unions each category's ids into the storage set keyed by
 * the category's enum name, with ids stored as strings.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.AddNewItem

data class AddNewGarageItems(
        val items: List<GarageItemInfo>
): Thunk<Unit>({ store ->
    val categories = items.map { it.itemViewCategory }
    store.dispatch(ShowNewGarageItems(categories))

    val itemsInCategories = HashMap<ItemViewCategoryEnum, MutableSet<Any>>()
    items.forEach {
        // Each category gets a set, so an id repeated within one category is kept once.
        val ids = itemsInCategories.getOrPut(it.itemViewCategory, { hashSetOf() })
        ids.add(it.garageItemId)
        store.dispatch(AddNewItem(it.itemViewCategory, it.garageItemId))
    }

    // Merge the new ids of each category with those already kept in storage
    storageService.storage.run {
        itemsInCategories.forEach {
            val key = it.key.name
            val ids = getNewItemsIdFromStorage(key).map { it.toString() }.toSet()
            val newIds = it.value.map { it.toString() }.toSet()
            // The set union drops duplicates; for example, stored {"1","2"} plus new {"2","3"}
            // gives {"1","2","3"}.
            val result = ids + newIds
            putStringSet(key, result)
        }
    }
})
