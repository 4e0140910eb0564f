/*
 * Thunk that dispatches AddNewItemNotifications and then UpdateCategoryNotifications, which reads
 * the notification sets from state, so this order matters.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

data class ShowNewGarageItems(val items: List<ItemViewCategoryEnum>) : Thunk<Unit>({
    store ->
    store.dispatch(AddNewItemNotifications(items))
    store.dispatch(UpdateCategoryNotifications())
})
