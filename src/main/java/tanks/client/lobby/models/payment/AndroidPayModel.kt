/*
 * Connects the Android purchase flow in the Redux store to the server. While the object is loaded,
 * MakePayment, ConsumeSuccess and CheckForConsumeTokens actions become the matching server calls.
 * When the server asks the client to consume a purchase token, that request is dispatched as
 * ConsumePurchase. The subscription is removed when the object unloads.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.modes.android.AndroidPayModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.CheckForConsumeTokens
import tanks.client.lobby.redux.shop.ConsumePurchase
import tanks.client.lobby.redux.shop.ConsumeSuccess
import tanks.client.lobby.redux.shop.MakePayment

class AndroidPayModel(val gateway: ReduxToModelGateway<TOState>): AndroidPayModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(MakePayment::class) {
                server.makePayment(it.tokenId, it.itemId, it.currency)
            }
            add(ConsumeSuccess::class) {
                server.consumeSuccess(it.token)
            }
            add(CheckForConsumeTokens::class) {
                server.checkForConsumeTokens(it.purchaseData)
            }
        }
    }

    override fun consume(token: String) {
        gateway.dispatch(ConsumePurchase(token))
    }

    /**
     * Unsubscribing with the same instance ends all three handlers registered in objectLoaded.
     */
    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
