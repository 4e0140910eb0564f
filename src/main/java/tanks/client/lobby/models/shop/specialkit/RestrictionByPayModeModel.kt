/*
 * On load, dispatches the pay-mode restriction for the current object into the shop Redux state.
 * The dispatch is keyed by the object id and carries the id of the pay mode from the init
 * parameters.
 */
package tanks.client.lobby.models.shop.specialkit

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.enable.paymode.RestrictionByPayModeModelBase

import tanks.client.lobby.redux.shop.InitRestrictionByPayMode
import tanks.client.lobby.redux.shop.ShopState

class RestrictionByPayModeModel : RestrictionByPayModeModelBase(), ObjectLoadListener {
    private val gateway by ServiceDelegate<ReduxToModelGateway<ShopState>>()

    override fun objectLoaded() {
        // This dispatch has no guard, so every loaded object with this model adds a restriction
        // entry.
        gateway.dispatch(InitRestrictionByPayMode(Model.currentObject.id, initParam.payMode.id))
    }
}
