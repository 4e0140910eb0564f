/*
 * Thunk that deletes the stored entry under the category's name, if there is one, and then
 * dispatches HideNewGarageItem for that category.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class ShowGarageItemsInCategory(val category: ItemViewCategoryEnum) : Thunk<Unit>({
    store ->
    val storage = storageService.storage
    if (storage.contains(category.name)) {
        storage.remove(category.name)
        store.dispatch(HideNewGarageItem(category))
    }
})
