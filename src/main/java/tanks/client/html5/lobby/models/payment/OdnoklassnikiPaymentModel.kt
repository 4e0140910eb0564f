/*
 * Odnoklassniki payment model whose transaction callback receives an order id, description and
 * price but ignores them.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.odnoklassniki.payment.OdnoklassnikiPaymentModelBase

class OdnoklassnikiPaymentModel : OdnoklassnikiPaymentModelBase() {
    override fun receivePaymentTransaction(shopOrderId: String, description: String, price: String) {

    }
}
