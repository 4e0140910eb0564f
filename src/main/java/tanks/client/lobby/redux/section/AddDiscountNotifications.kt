/*
 * Action carrying the categories that receive a discount notification, kept in the order and
 * multiplicity given.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class AddDiscountNotifications(
        val categories: List<ItemViewCategoryEnum>
): Action
