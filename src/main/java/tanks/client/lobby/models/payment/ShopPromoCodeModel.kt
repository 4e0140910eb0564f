/*
 * Links the promo-code shop item to the redux store in both directions. On load it subscribes, so
 * that SendPromoCodeForActivate actions become server activation requests. It also registers the
 * item's localized name and PROMO_CODE view type under the current object's id. Server results
 * arrive through three callbacks and are dispatched as PromoCodeActivated or
 * PromoCodeNotActivated, and the subscription ends in objectUnloaded.
 */
package tanks.client.lobby.models.payment

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.shop.promo.ShopPromoCodeModelBase
import tanks.client.html5.lobby.models.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.PromoCodeActivated
import tanks.client.lobby.redux.shop.PromoCodeNotActivated
import tanks.client.lobby.redux.shop.SendPromoCodeForActivate
import tanks.client.lobby.redux.shop.ShopItemName

class ShopPromoCodeModel(private val gateway: ReduxToModelGateway<TOState>) : ShopPromoCodeModelBase(), ObjectLoadListener, ObjectUnloadListener {

    /**
     * This is resolved through ServiceDelegate, not the constructor, and objectLoaded reads it to
     * build the item name.
     */
    private val localeService by ServiceDelegate(LocalizationService::class, null)

    override fun objectLoaded() {
        gateway.subscribe(this) {
            it.add(SendPromoCodeForActivate::class) {
                server.activatePromoCode(it.code)
            }
        }
        gateway.dispatch(InitShopItemName(Model.currentObject.id,
                ShopItemName(localeService.getText(R.string.promo_code), "")))

        gateway.dispatch(InitItemViewType(Model.currentObject.id, ItemViewType.PROMO_CODE))
    }

    /**
     * The reward list is dropped, so only the success action reaches the store.
     */
    override fun codeActivated(reward: List<GoodsInfoData>) {
        gateway.dispatch(PromoCodeActivated)
    }

    override fun codeIsInvalid() {
        gateway.dispatch(PromoCodeNotActivated)
    }

    /**
     * A blocked activation sends the same action as an invalid code, so the store cannot tell the
     * two apart.
     */
    override fun codeActivationBlocked() {
        gateway.dispatch(PromoCodeNotActivated)
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
