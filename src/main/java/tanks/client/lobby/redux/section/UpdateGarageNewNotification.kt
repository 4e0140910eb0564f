/*
 * Thunk that collects every category with a storage entry under its name and reads that category's
 * stored new item ids. It then dispatches ShowNewGarageItems with those categories and
 * UpdateNewItems with the id map.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.UpdateNewItems

class UpdateGarageNewNotification : Thunk<Unit>({
    store ->
    val storage = storageService.storage
    val newItemsIds = HashMap<ItemViewCategoryEnum, Set<Long>>()
    val categories = ArrayList<ItemViewCategoryEnum>()
    ItemViewCategoryEnum.values().filter {
        storage.contains(it.name)
    }.forEach {
        categories.add(it)
        newItemsIds[it] = getNewItemsIdFromStorage(it)
    }
    store.dispatch(ShowNewGarageItems(categories))
    store.dispatch(UpdateNewItems(newItemsIds))
})
