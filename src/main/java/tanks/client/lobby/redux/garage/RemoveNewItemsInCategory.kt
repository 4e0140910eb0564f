/*
 * Redux action naming only a view category, with no item ids.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class RemoveNewItemsInCategory(val category: ItemViewCategoryEnum) : Action
