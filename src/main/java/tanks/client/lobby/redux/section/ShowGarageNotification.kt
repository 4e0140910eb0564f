/*
 * Action that asks to show a garage notification of a given type for a category.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class ShowGarageNotification(val category: ItemViewCategoryEnum, val type: NotificationType) : Action
