/*
 * Action that carries a list of Long values for each garage item category.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class SetUpgradingItems(val items: Map<ItemViewCategoryEnum, List<Long>>) : Action
