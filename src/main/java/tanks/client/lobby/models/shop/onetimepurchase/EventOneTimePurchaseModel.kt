/*
 * Registers the loaded object in the shop Redux state as a one-time purchase item, keyed by its
 * object id and carrying the tried-to-buy flag from the init parameters.
 */
package tanks.client.lobby.models.shop.onetimepurchase

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.onetimepurchase.event.EventOneTimePurchaseModelBase

import tanks.client.lobby.redux.shop.InitOneTimePurchaseItem
import tanks.client.lobby.redux.shop.OneTimePurchaseItem
import tanks.client.lobby.redux.shop.ShopState

class EventOneTimePurchaseModel : EventOneTimePurchaseModelBase(), ObjectLoadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<ShopState>>()

    override fun objectLoaded() {
        // Objects not flagged as one-time purchase dispatch nothing, so the shop state never gets
        // an entry for them.
        if (initParam.oneTimePurchase)
            gateway.dispatch(InitOneTimePurchaseItem(Model.currentObject.id, OneTimePurchaseItem(initParam.triedToBuy)))
    }

}
