/*
 * Keeps the store's kit-full offer data in step with the server. The init parameter's kitFullData
 * is dispatched on load, and each later updateDataOffer call dispatches the same action with the
 * data it receives.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.KitFullOfferModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class KitFullOfferModel(val gateway: ReduxToModelGateway<TOState>) : KitFullOfferModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(SpecialOfferAction.SetKitFullData(initParam.kitFullData))
    }

    /**
     * This uses the same action as objectLoaded, so the store handles first and later data the
     * same way.
     */
    override fun updateDataOffer(kitFullData: AndroidOfferKitFullData) {
        gateway.dispatch(SpecialOfferAction.SetKitFullData(kitFullData))
    }
}
