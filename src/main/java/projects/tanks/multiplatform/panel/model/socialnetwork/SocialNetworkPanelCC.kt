/*
 * Constructor data for the social network panel: whether a password has been created, plus one
 * params entry for each social network.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

class SocialNetworkPanelCC {

    var passwordCreated: Boolean = false
    /**
     * The empty constructor leaves this unset, so it must be assigned before it is read or
     * toString is called.
     */
    lateinit var socialNetworkParams: List<SocialNetworkPanelParams>
    constructor() {
    }

    constructor(passwordCreated: Boolean, socialNetworkParams: List<SocialNetworkPanelParams>):this() {
        this.passwordCreated = passwordCreated
        this.socialNetworkParams = socialNetworkParams
    }

    override fun toString():String {
        var result = "SocialNetworkPanelCC ["
        result += "passwordCreated = $passwordCreated "
        result += "socialNetworkParams = $socialNetworkParams "
        result += "]"
        return result
    }
}
