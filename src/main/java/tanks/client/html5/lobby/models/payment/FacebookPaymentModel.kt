/*
 * Facebook payment model whose transaction callback does nothing on the client.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.facebook.payment.FacebookPaymentModelBase

class FacebookPaymentModel : FacebookPaymentModelBase() {
    override fun receivePaymentTransaction(shopItemId: Long, transactionId: String) {

    }
}
