/*
 * homeReducer drops this category from discountNotifications; an absent category leaves it
 * unchanged.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class RemoveDiscountNotification(val category: ItemViewCategoryEnum) : Action
