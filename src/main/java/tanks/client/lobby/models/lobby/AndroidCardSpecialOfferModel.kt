/*
 * Adds the current object's card to the Redux store as a special offer after it loads, and removes
 * it by the same id when it unloads. Both steps run only when initParam.presentAsSpecialOffer
 * equals true.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferData

class AndroidCardSpecialOfferModel(val gateway: ReduxToModelGateway<TOState>) : AndroidCardSpecialOfferModelBase(), ObjectLoadPostListener, ObjectUnloadListener {
    override fun objectLoadedPost() {
        // The == true comparison treats a null flag the same as false, so such a card is neither
        // added nor removed.
        if (initParam.presentAsSpecialOffer == true) {
            gateway.dispatch(CardSpecialOfferAction.AddCardSpecialOffer(
                    CardSpecialOfferData(
                            itemId = Model.currentObject.id,
                            sortIndex = initParam.sortIndex,
                            icon = initParam.icon
                    )
            ))
        }
    }

    override fun objectUnloaded() {
        if (initParam.presentAsSpecialOffer == true) {
            // Removal passes only the object id, which matches the itemId given when the card was
            // added.
            gateway.dispatch(CardSpecialOfferAction.RemoveCardSpecialOffer(Model.currentObject.id))
        }
    }
}
