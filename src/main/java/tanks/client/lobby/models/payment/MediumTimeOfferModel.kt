/*
 * Once its object loads, this sends the paint preview from the model's init parameter to the redux
 * store as a SetPaintPreview special-offer action, and dispatches nothing else.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class MediumTimeOfferModel(val gateway: ReduxToModelGateway<TOState>) : MediumTimeOfferModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        gateway.dispatch(SpecialOfferAction.SetPaintPreview(initParam.paintPreview))
    }
}
