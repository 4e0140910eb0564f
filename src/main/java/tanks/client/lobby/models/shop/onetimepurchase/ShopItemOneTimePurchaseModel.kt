/*
 * Registers the loaded shop item in the shop Redux state as a one-time purchase item, keyed by its
 * object id, with the tried-to-buy flag from its init parameters.
 */
package tanks.client.lobby.models.shop.onetimepurchase

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.ShopItemOneTimePurchaseModelBase

import tanks.client.lobby.redux.shop.InitOneTimePurchaseItem
import tanks.client.lobby.redux.shop.OneTimePurchaseItem
import tanks.client.lobby.redux.shop.ShopState

class ShopItemOneTimePurchaseModel : ShopItemOneTimePurchaseModelBase(), ObjectLoadListener {
    private val gateway by ServiceDelegate<ReduxToModelGateway<ShopState>>()

    /**
     * Written as an expression, so the else branch returns Unit and the body type matches the
     * listener's Unit return; unflagged objects dispatch nothing.
     */
    override fun objectLoaded() = if (initParam.oneTimePurchase)
        gateway.dispatch(InitOneTimePurchaseItem(Model.currentObject.id, OneTimePurchaseItem(initParam.triedToBuy)))
    else Unit
}
