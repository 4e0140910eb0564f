/*
 * Forwards server notices of garage discounts to Redux: the list of discounted item view
 * categories is dispatched as is to the garage section state.
 */
package tanks.client.lobby.models.lobby

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.notification.GarageNotifierModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.section.AddDiscountGarageItems

class GarageNotifierModel(
        private val gateway: ReduxToModelGateway<TOState>
) : GarageNotifierModelBase() {
    override fun notifyDiscountsInGarage(categories: List<ItemViewCategoryEnum>) {
        gateway.dispatch(AddDiscountGarageItems(categories))
    }

}
