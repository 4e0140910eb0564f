/*
 * Turns a loaded shop item's init parameters into Redux state. When the object finishes loading,
 * it works out a final price, applying the object's ShopDiscount model only if that model is
 * attached and enabled. It then dispatches one InitShopItem record keyed by the object id. For
 * discounted items, it follows that with an InitDiscountItem.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemModelBase

import tanks.client.lobby.models.shop.discount.ShopDiscount
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.InitDiscountItem
import tanks.client.lobby.redux.shop.InitShopItem
import tanks.client.lobby.redux.shop.ShopItem

class ShopItemModel : ShopItemModelBase(), ObjectLoadListener {

    /**
     * The gateway is looked up through ServiceDelegate rather than passed in, and both dispatches
     * below go through it.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    override fun objectLoaded() {
        val currencyName = initParam.currencyName
        val price = initParam.price
        // finalPrice falls back to the undiscounted price when ShopDiscount is absent or disabled.
        // hasModel is checked first, so adapt is only reached for objects that carry that model.
        val finalPrice = run {
            if (currentObject.hasModel(ShopDiscount::class) && currentObject.adapt(
                    ShopDiscount::class
                ).isEnabled()
            ) {
                val shopDiscount = currentObject.adapt(ShopDiscount::class)
                shopDiscount.applyDiscount(price)
            } else price
        }
        with(gateway) {
            // The ShopItem takes its category id from the object's ShopItemCategory model. It
            // holds the price both truncated by toInt and as is, plus the final price. It also
            // holds two flags from a case-insensitive match of currencyId against the COIN and CRY
            // enum names, so "coin" sets the first flag.
            dispatch(
                InitShopItem(
                    currentObject.id, ShopItem(
                        currentObject.id, currentObject,
                        currentObject.adapt(ShopItemCategory::class).category.id,
                        initParam.price.toInt(),
                        finalPrice,
                        price,
                        currencyName,
                        initParam.roundingPrecision,
                        initParam.preview,
                        initParam.currencyId.equals(GameCurrencyEnum.COIN.name, true),
                        initParam.currencyId.equals(GameCurrencyEnum.CRY.name, true)
                    )
                )
            )
        }

        // The same condition that chose finalPrice decides this, and the discount record is
        // dispatched after InitShopItem for the same id.
        if (currentObject.hasModel(ShopDiscount::class) && currentObject.adapt(ShopDiscount::class).isEnabled()) {
            val shopDiscount = currentObject.adapt(ShopDiscount::class)
            with(gateway) {
                dispatch(
                    InitDiscountItem(
                        currentObject.id,
                        DiscountItem(
                            shopDiscount.applyDiscount(initParam.price),
                            shopDiscount.getDiscount()
                        )
                    )
                )
            }
        }
    }
}
