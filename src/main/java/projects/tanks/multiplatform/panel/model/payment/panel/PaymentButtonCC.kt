/*
 * Holds the constructor data of the payment button model: whether the button is enabled and the
 * request data, off and absent by default.
 */
package projects.tanks.multiplatform.panel.model.payment.panel

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

class PaymentButtonCC(
    /**
     Флаг отображения кнопки покупки.
     */
    var enabledFullPayment: Boolean = false,
    /**
     Данные для запроса за оплатой.
     */
    var paymentUrl: PaymentRequestUrl? = null
) {
    /**
     * A null paymentUrl prints as "null".
     */
    override fun toString(): String = "PaymentButtonCC [" +
            "enabledFullPayment = $enabledFullPayment " +
            "paymentUrl = $paymentUrl " +
    "]"

}
