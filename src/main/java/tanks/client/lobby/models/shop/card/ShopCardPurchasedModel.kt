/*
 * Forwards the notice that a shop card was sold into Redux as a ShopCardSold action.
 */
package tanks.client.lobby.models.shop.card

import alternativa.ServiceDelegate

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.showcase.ShopCardPurchasedModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.ShopCardSold

class ShopCardPurchasedModel : ShopCardPurchasedModelBase() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    /**
     * The id comes from the argument, not currentObject, so the sold card need not be the object
     * this model is attached to.
     */
    override fun onShopCardSold(shopCardId: Long) {
        gateway.dispatch(ShopCardSold(shopCardId))
    }
}
