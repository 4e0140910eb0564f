/*
 * Reports the shop object's lifecycle to the redux store: InitShop on load, LoadingShop once
 * loading has finished, and UnLoadShop on unload. It also forwards server requests to remove items
 * from the store. While loaded, it listens for UnLoadShop and detaches the current object.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.PaymentModelBase
import tanks.client.html5.lobby.models.common.detach.Detach
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitShop
import tanks.client.lobby.redux.shop.LoadingShop
import tanks.client.lobby.redux.shop.RemoveItemsFromStore
import tanks.client.lobby.redux.shop.UnLoadShop

class PaymentModel(private val gateway: ReduxToModelGateway<TOState>) : PaymentModelBase(), ObjectLoadListener, ObjectUnloadListener, ObjectLoadPostListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            it.add(UnLoadShop::class) {
                Model.currentObject.adapt(Detach::class).detach()
            }
        }
        gateway.dispatch(InitShop())
    }

    override fun objectUnloaded() {
        // The subscription is removed before UnLoadShop is dispatched, so the detach handler
        // registered in objectLoaded is no longer attached when this object's own UnLoadShop goes
        // out.
        gateway.unsubscribe(this)
        gateway.dispatch(UnLoadShop())
    }

    override fun objectLoadedPost() {
        gateway.dispatch(LoadingShop())
    }

    override fun removeItemsFromStore(items: List<Long>) {
        gateway.dispatch(RemoveItemsFromStore(items))
    }
}
