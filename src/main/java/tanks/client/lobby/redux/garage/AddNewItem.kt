/*
 * Redux action carrying the view category and id of a newly added item.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

internal data class AddNewItem(val category: ItemViewCategoryEnum, val newItemId: Long) : Action
