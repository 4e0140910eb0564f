/*
 * Miniplay payment model that does not use the received price, description, order id or signature.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.miniplay.MiniplayPaymentModelBase

class MiniplayPaymentModel : MiniplayPaymentModelBase() {
    override fun receivePaymentData(price: Int, description: String, orderId: String, sign: String) {
    }
}
