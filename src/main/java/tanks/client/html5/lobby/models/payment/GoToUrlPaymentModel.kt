/*
 * Go-to-URL payment model that ignores the received payment URL, so no navigation happens here.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.gotourl.GoToUrlPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

class GoToUrlPaymentModel: GoToUrlPaymentModelBase() {
    override fun receiveUrl(url: PaymentRequestUrl) {
    }
}
