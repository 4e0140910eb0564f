/*
 * Kongregate payment model whose transaction callback does nothing on the client.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.kongregate.KongregatePaymentModelBase

class KongregatePaymentModel : KongregatePaymentModelBase() {
    override fun receivePaymentTransaction(transactionId: String) {
    }
}
