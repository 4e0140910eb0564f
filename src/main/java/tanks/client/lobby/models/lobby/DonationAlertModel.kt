/*
 * Bridges purchase confirmations between the purchase dialog and the server. While the object is
 * loaded, it subscribes to the gateway for Confirm actions and forwards their data to the server.
 * A donation alert from the server becomes a successful-purchase dialog action.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.donationalert.DonationAlertModelBase
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.PurchaseDialogActions

class DonationAlertModel(
        val gateway: ReduxToModelGateway<TOState>
) : DonationAlertModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            it.add(PurchaseDialogActions.Confirm::class) {
                server.confirm(it.data)
            }
        }
    }

    override fun objectUnloaded() {
        // Unsubscribing with the same owner used in objectLoaded stops the forwarding after
        // unload.
        gateway.unsubscribe(this)
    }

    override fun showDonationAlert(data: DonationData) {
        gateway.dispatch(PurchaseDialogActions.SuccessfullyPurchase(data.goods, time = data.time))
    }

    /**
     * Email-related alerts are ignored.
     */
    override fun showDonationAlertWithEmailBlock(data: DonationData) {
    }

    override fun showEmailIsBusy(email: String) {
    }

    override fun showEmailIsForbidden(email: String) {
    }

    override fun showEmailIsFree(email: String) {
    }

}
