/*
 * Action carrying the categories that should get a new-item notification.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class AddNewItemNotifications(
        val categories: List<ItemViewCategoryEnum>
): Action
