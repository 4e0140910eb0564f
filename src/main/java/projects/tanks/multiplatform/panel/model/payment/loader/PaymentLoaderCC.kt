/*
 * Holds the payment loader model's construction data: a coin payment provider URL and a flag for
 * that provider. toString renders both for logging.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

class PaymentLoaderCC() {
    /**
     * The no-argument constructor leaves this unset, so reading it before assignment throws, and
     * that includes toString.
     */
    lateinit var coinPaymentProviderUrl: String
    var enableCoinPaymentProvider: Boolean = false
    constructor(coinPaymentProviderUrl: String, enableCoinPaymentProvider: Boolean) : this() {
        this.coinPaymentProviderUrl = coinPaymentProviderUrl
        this.enableCoinPaymentProvider = enableCoinPaymentProvider
    }
    override fun toString(): String {
        var res = "PaymentLoaderCC [";
            res += "coinPaymentProviderUrl = $coinPaymentProviderUrl ";
            res += "enableCoinPaymentProvider = $enableCoinPaymentProvider ";
        return "$res]";
    }
}
