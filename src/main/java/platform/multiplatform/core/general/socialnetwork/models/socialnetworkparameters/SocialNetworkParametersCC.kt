/*
 * Plain holder of five flags and a redirect URL. It is filled either by the secondary constructor
 * or by setting fields after the no-argument one, and toString prints it.
 */
package platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

class SocialNetworkParametersCC() {

    var canOpenExternalLinks = false
    /**
     * After the no-argument constructor this stays uninitialised until it is set. Reading it
     * earlier, including through toString, throws UninitializedPropertyAccessException.
     */
    lateinit var failedRedirectUrl: String
    var hasAccountBinding = false
    var hasClientPaymentAction = false
    var hasOwnPaymentSystem = false
    var hasSocialFunction = false

    constructor(
            canOpenExternalLinks: Boolean,
            failedRedirectUrl: String,
            hasAccountBinding: Boolean,
            hasClientPaymentAction: Boolean,
            hasOwnPaymentSystem: Boolean,
            hasSocialFunction: Boolean
    ) : this() {
        this.canOpenExternalLinks = canOpenExternalLinks
        this.failedRedirectUrl = failedRedirectUrl
        this.hasAccountBinding = hasAccountBinding
        this.hasClientPaymentAction = hasClientPaymentAction
        this.hasOwnPaymentSystem = hasOwnPaymentSystem
        this.hasSocialFunction = hasSocialFunction
    }

    /**
     * Appends each field as "name = value" followed by a space. For example, all flags true and
     * URL x give "SocialNetworkParametersCC [canOpenExternalLinks = true failedRedirectUrl = x ...
     * hasSocialFunction = true ]".
     */
    override fun toString(): String {
        var resultString = ""
        resultString += "SocialNetworkParametersCC ["
        resultString += "canOpenExternalLinks = " + canOpenExternalLinks + " "
        resultString += "failedRedirectUrl = " + failedRedirectUrl + " "
        resultString += "hasAccountBinding = " + hasAccountBinding + " "
        resultString += "hasClientPaymentAction = " + hasClientPaymentAction + " "
        resultString += "hasOwnPaymentSystem = " + hasOwnPaymentSystem + " "
        resultString += "hasSocialFunction = " + hasSocialFunction + " "
        resultString += "]"
        return resultString

    }

}
