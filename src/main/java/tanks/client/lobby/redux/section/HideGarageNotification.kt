/*
 * Action naming the single category whose garage notification should be hidden.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class HideGarageNotification(
        val category: ItemViewCategoryEnum
): Action
