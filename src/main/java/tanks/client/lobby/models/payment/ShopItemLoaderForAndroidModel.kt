/*
 * Relays the server's notice that a special offer has loaded to the store as OnSpecialOfferLoaded,
 * without keeping state or hooking load or unload.
 */
package tanks.client.lobby.models.payment

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.loader.ShopItemLoaderForAndroidModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class ShopItemLoaderForAndroidModel(val gateway: ReduxToModelGateway<TOState>) : ShopItemLoaderForAndroidModelBase() {
    override fun specialOfferLoaded() {
        gateway.dispatch(SpecialOfferAction.OnSpecialOfferLoaded())
    }
}
