/*
 * Mail.ru games payment model whose transaction callback ignores the order id, price and
 * description.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.mailru.payment.MailruGamesPaymentModelBase

class MailruGamesPaymentModel : MailruGamesPaymentModelBase() {
    override fun receivePaymentTransaction(orderId: String, price: Double, description: String) {
    }
}
