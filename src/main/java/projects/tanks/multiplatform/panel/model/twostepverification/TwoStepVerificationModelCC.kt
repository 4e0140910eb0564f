/*
 * Constructor data for the two-step verification model: whether two-factor authentication is
 * activated and whether it is used, both false under the no-argument constructor.
 */
package projects.tanks.multiplatform.panel.model.twostepverification

public class TwoStepVerificationModelCC {
    public var activated2FA: Boolean = false

    public var use2FA: Boolean = false

    public constructor()

    public constructor(activated2FA: Boolean, use2FA: Boolean) {
        this.activated2FA = activated2FA
        this.use2FA = use2FA
    }

    override fun toString (): String {
        var str: String = "TwoStepVerificationModelCC [activated2FA = " + activated2FA + " "
        str = str + "use2FA = " + use2FA + " "
        str = str + "]"
        return str
    }
}
