/*
 * homeReducer replaces upgradingCategories with this map entirely rather than merging into it.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class SetUpgradingCategories(val categories: Map<ItemViewCategoryEnum, Long>) : Action
