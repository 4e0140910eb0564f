/*
 * Thunk that navigates to the garage for a category, selects the item, and then navigates on to
 * that category's item info screen, with both GoTo calls passing false.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

data class GoToGarageAndSelectItem(val category: ItemViewCategoryEnum, val itemId: Long) : Thunk<Unit>({ store ->
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage(category), false))
    store.dispatch(GarageSelectItem(itemId))
    /**
     * Only paint items update the rarity, which is read from the item's entry in the garage item
     * set.
     */
    if (category == ItemViewCategoryEnum.PAINT) {
        val rarity = store.state.garage.items.getItemById(itemId).rarity
        store.dispatch(SetItemRarity(rarity))
    }
    /**
     * Dispatched last, after the selection and any rarity change.
     */
    store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(category), false))
})
