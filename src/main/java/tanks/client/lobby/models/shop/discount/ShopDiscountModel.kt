/*
 * Shop discount model backed by the object's initParam. On load it may seed the Redux store with
 * the discount through the gateway. Other code can query the enabled flag and percentage and get
 * discounted prices without the store.
 */
package tanks.client.lobby.models.shop.discount

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.discount.ShopDiscountModelBase
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.SetupDiscountItem

open class ShopDiscountModel : ShopDiscountModelBase(), ShopDiscount, ObjectLoadListener {
    private val gateway: ReduxToModelGateway<*> by ServiceDelegate(ReduxToModelGateway::class)

    override fun objectLoaded() {
        // The store only receives an entry when the discount is both enabled and positive, so a
        // disabled or zero-percent discount leaves it untouched.
        if (initParam.enabled && initParam.discountInPercent > 0) {
            gateway.dispatch(SetupDiscountItem(Model.currentObject.id, DiscountItem(0.toDouble(), initParam.discountInPercent, 0)))
        }
    }

    override fun isEnabled(): Boolean = initParam.enabled

    override fun getDiscount(): Int = initParam.discountInPercent

    /**
     * Scales the price by the remaining share, e.g. 25 percent on 200.0 gives 200.0 * (1 - 0.25) =
     * 150.0. When disabled, the price comes back unchanged.
     */
    override fun applyDiscount(price: Double) = if (isEnabled()) (price * (1 - initParam.discountInPercent * 0.01)) else price

}
