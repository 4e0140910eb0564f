/*
 * Redux action naming a view category and the modification ids in it to remove.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class RemoveNewItem(val category: ItemViewCategoryEnum, val modificationsIds: List<Long>) : Action
