/*
 * QIWI payment model whose error and URL callbacks both do nothing on the client.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.QiwiPaymentModelBase
import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

class QiwiPaymentModel : QiwiPaymentModelBase() {
    override fun error() {
    }

    override fun receiveUrl(url: PaymentRequestUrl) {
    }
}
