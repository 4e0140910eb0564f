/*
 * Puts the showcase view layout of the current card object into the Redux store, keyed by the
 * object's id. It does this once at load and again each time the server reports a changed view.
 * Both paths dispatch the same AddCardView action with the same key.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferViewModelBase
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction

class AndroidCardSpecialOfferViewModel(val gateway: ReduxToModelGateway<TOState>) : AndroidCardSpecialOfferViewModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        // A null initParam means nothing is dispatched at load, and the card has no view until
        // onViewChanged is called.
        initParam?.let {
            gateway.dispatch(CardSpecialOfferAction.AddCardView(Model.currentObject.id, it))
        }
    }

    override fun onViewChanged(view: ShowcaseViewCC) {

        gateway.dispatch(CardSpecialOfferAction.AddCardView(Model.currentObject.id, view))
    }
}
