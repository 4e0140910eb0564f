/*
 * Mirrors a shop card's lifetime into Redux. On load it dispatches the card's init params together
 * with the goods from its CardGoodsModel. It then dispatches the card's showcase view, and a
 * discount record only when ShopCardDiscountModel params exist. On unload it dispatches
 * ShopCardRemoved for the same object id.
 */
package tanks.client.lobby.models.shop.card

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.getInitParam
import alternativa.client.type.getInitParamOrNull

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.ShopCardModelBase

import tanks.client.lobby.models.shop.goods.CardGoodsModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitShopCard
import tanks.client.lobby.redux.shop.InitShopCardDiscount
import tanks.client.lobby.redux.shop.InitShopCardView
import tanks.client.lobby.redux.shop.ShopCardRemoved

class ShopCardModel : ShopCardModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    override fun objectLoaded() {
        gateway.dispatch(
            InitShopCard(
                currentObject.id,
                initParam,
                currentObject.getInitParam(CardGoodsModel::class).goods
            )
        )
        // The view is read with getInitParam, not the OrNull form, so this step assumes
        // ShowcaseViewModel params exist. ShowcaseViewModel sends this same action again when the
        // view changes.
        gateway.dispatch(
            InitShopCardView(
                currentObject.id,
                currentObject.getInitParam(ShowcaseViewModel::class)
            )
        )
        // Cards without discount params skip this action entirely instead of sending an empty
        // discount.
        currentObject.getInitParamOrNull(ShopCardDiscountModel::class)?.let {
            gateway.dispatch(
                InitShopCardDiscount(
                    currentObject.id,
                    it
                )
            )
        }
    }

    override fun objectUnloaded() {
        gateway.dispatch(ShopCardRemoved(currentObject.id))
    }
}
