/*
 * When its object loads, sends the first-purchase bonus state from initParam to the store as an
 * Init action. The gateway is passed in through the constructor.
 */
package tanks.client.lobby.models.shop.first_purchase_bonus

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.FirstPurchaseBonusModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions

class FirstPurchaseBonusModel(val gateway: ReduxToModelGateway<TOState>): FirstPurchaseBonusModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        // Both flags are passed straight through, in this order: enabled, then coinPurchased.
        gateway.dispatch(FirstPurchaseBonusActions.Init(initParam.enabled, initParam.coinPurchased))
    }

    override fun rewardGiven() {

    }
}
