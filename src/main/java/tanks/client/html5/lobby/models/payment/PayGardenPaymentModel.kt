/*
 * PayGarden payment model holding a Redux store gateway passed in by its creator. Its URL callback
 * does nothing with the received URL.
 */
package tanks.client.html5.lobby.models.payment

import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.modes.paygarden.PayGardenPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl
import tanks.client.lobby.redux.TOState

class PayGardenPaymentModel(val gateway: ReduxToModelGateway<TOState>) : PayGardenPaymentModelBase() {
    override fun receiveUrl(url: PaymentRequestUrl) {

    }
}
