/*
 * Thunk that removes the given modification ids from the category's stored set of new item ids. If
 * the set becomes empty, it deletes the entry and dispatches HideNewGarageItem; otherwise it
 * writes the remaining ids back as strings.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class ShowGarageItem(
    val category: ItemViewCategoryEnum,
    val modificationsIds: List<Long>) : Thunk<Unit>({
    store ->
    val storage = storageService.storage
    /**
     * Categories with no stored entry are left untouched.
     */
    if (storage.contains(category.name)) {
        val items = getNewItemsIdFromStorage(category)
        items.removeAll(modificationsIds)
        if (items.isEmpty()) {
            storage.remove(category.name)
            store.dispatch(HideNewGarageItem(category))
        } else {
            storage.putStringSet(category.name, items.map{ it.toString()}.toSet())
        }
    }
})
