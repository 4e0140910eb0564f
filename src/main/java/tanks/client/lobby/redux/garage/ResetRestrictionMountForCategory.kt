/*
 * Action naming one category; SetRestrictionMountCategory dispatches it once that category's delay
 * runs out.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

data class ResetRestrictionMountForCategory(
        val category: ItemViewCategoryEnum
) : Action
