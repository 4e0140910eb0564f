/*
 * Adds an additional description to a loaded shop item only when the init parameters carry one.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.description.ShopItemAdditionalDescriptionModelBase

import tanks.client.lobby.redux.shop.InitAdditionalDescription

class ShopItemAdditionalDescriptionModel: ShopItemAdditionalDescriptionModelBase(), ObjectLoadListener {
    private val gateway: ReduxToModelGateway<*> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun objectLoaded() {
        // A null additionalDescription dispatches nothing, so this model makes no change to the
        // store; any non-null string, even an empty one, is dispatched.
        initParam.additionalDescription?.let { gateway.dispatch(InitAdditionalDescription(currentObject.id, it)) }
    }
}
