/*
 * Only-URL payment mode model that drops the received payment URL without taking any action.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.onlyurl.OnlyUrlPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

class OnlyUrlPaymentModel : OnlyUrlPaymentModelBase() {
    override fun receiveUrl(url: PaymentRequestUrl) {
    }
}
