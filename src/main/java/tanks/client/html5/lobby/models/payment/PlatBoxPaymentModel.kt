/*
 * PlatBox payment model whose error, init and phone validity callbacks all have empty bodies, so
 * none of them changes client state.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.platbox.PlatBoxPaymentModelBase

class PlatBoxPaymentModel : PlatBoxPaymentModelBase() {
    override fun paymentError() {
    }

    override fun paymentInited() {
    }

    override fun phoneIsInvalid(phone: String) {
    }

    override fun phoneIsValid(phone: String) {
    }
}
