/*
 * Sends special offer card log actions from the Redux store to the server's log call. Each SendLog
 * action supplies its own card id and action. The handler is added when the object loads and
 * removed when it unloads, with this instance as the subscription key.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferLoggerModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.cardspecialoffer.CardSpecialOfferAction

class AndroidCardSpecialOfferLoggerModel(val gateway: ReduxToModelGateway<TOState>) : AndroidCardSpecialOfferLoggerModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(CardSpecialOfferAction.SendLog::class) {
                server.log(it.cardId, it.action)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
