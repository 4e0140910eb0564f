/*
 * Thunk that removes one category from newItemNotifications, then dispatches
 * UpdateCategoryNotifications so it runs against the already-updated state.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class HideNewGarageItem(
    val category: ItemViewCategoryEnum
) : Thunk<Unit>({ store ->
    store.dispatch(RemoveNewItemNotification(category))
    store.dispatch(UpdateCategoryNotifications())
})
