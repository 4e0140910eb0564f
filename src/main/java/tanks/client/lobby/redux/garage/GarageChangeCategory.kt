/*
 * Action holding the view category to switch the garage to.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

class GarageChangeCategory(val category: ItemViewCategoryEnum) : Action
