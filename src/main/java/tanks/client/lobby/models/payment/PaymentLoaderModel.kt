/*
 * Turns LoadShop actions from the redux store into payment-loading requests to the server. The
 * subscription opens in objectLoaded and closes in objectUnloaded, so LoadShop actions are only
 * acted on while the object is loaded. Each action leads to exactly one server call.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.payment.loader.PaymentLoaderModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.LoadShop

class PaymentLoaderModel(private val gateway: ReduxToModelGateway<TOState>) : PaymentLoaderModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            it.add(LoadShop::class) {
                // Category first, then a known garage item, then a known shop item, else the default shop
                if (it.shopCategory != null) {
                    server.loadPayment(it.shopCategory!!)
                } else if (it.garageItem != null && Model.currentObject.space.getObject(it.garageItem!!.toLong()) != null) {
                    server.loadPaymentWithGarageItem(Model.currentObject.space.getObject(it.garageItem!!.toLong())!!)
                } else if (it.shopItem != null && Model.currentObject.space.getObject(it.shopItem!!.toLong()) != null) {
                    server.loadPaymentWithShopItem(Model.currentObject.space.getObject(it.shopItem!!.toLong())!!)
                } else {
                    server.loadPayment(ShopCategoryEnum.NO_CATEGORY)
                }
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
