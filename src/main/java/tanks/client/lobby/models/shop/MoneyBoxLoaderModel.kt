/*
 * Forwards the list of loaded money-box ids to the store as one price-initialisation action with
 * an empty lambda, dispatching it even when the list is empty.
 */
package tanks.client.lobby.models.shop

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxLoaderModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitPriceForShopItems

class MoneyBoxLoaderModel(val gateway: ReduxToModelGateway<TOState>) : MoneyBoxLoaderModelBase() {
    override fun loaded(id: List<Long>) {
        gateway.dispatch(InitPriceForShopItems(id) {})
    }
}
