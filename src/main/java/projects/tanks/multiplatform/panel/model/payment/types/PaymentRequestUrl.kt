/*
 * Describes the request made for payment: the host, its parameters, whether the parameters are
 * encoded, and whether GET or POST is used. It is built either empty and filled in field by field,
 * or with all four values at once.
 */
package projects.tanks.multiplatform.panel.model.payment.types

import projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable

class PaymentRequestUrl() {
    /**
     Кодировать ли параметры запроса
     */
    var encodeParameters: Boolean = false

    /**
     Метод GET. POST, если значение false
     */
    var getRequest: Boolean = false

    /**
     Host
     */
    lateinit var host: String

    /**
     Параметры запроса
     */
    lateinit var parameters: List<PaymentRequestVariable>

    constructor(
        encodeParameters: Boolean,
        getRequest: Boolean,
        host: String,
        parameters: List<PaymentRequestVariable>
    ) : this() {
        this.encodeParameters = encodeParameters
        this.getRequest = getRequest
        this.host = host
        this.parameters = parameters
    }

    /**
     * Throws if host or parameters was never set, because both are lateinit and the empty
     * constructor leaves them unassigned.
     */
    override fun toString(): String  = "PaymentRequestUrl [" +
            "encodeParameters = $encodeParameters " +
            "getRequest = $getRequest " +
            "host = $host " +
            "parameters = $parameters " +
    "]"

}
