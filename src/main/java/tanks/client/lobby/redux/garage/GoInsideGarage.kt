/*
 * Thunk that enters the garage: the optional category change is dispatched first, then the item
 * selection.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

/**
 * Диспатчит GarageChangeCategory (если задана категория) и GarageSelectItem
 */
class GoInsideGarage(val defaultCategory: ItemViewCategoryEnum? = null, val itemId: Long? = null) : Thunk<Unit>({ store ->
    defaultCategory?.let { store.dispatch(GarageChangeCategory(it)) }
    /**
     * Dispatched even when itemId is null, so GarageSelectItem then receives null.
     */
    store.dispatch(GarageSelectItem(itemId))
})
