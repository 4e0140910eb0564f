/*
 * Settings for one social network entry in the panel: its id, an optional authorization URL,
 * whether it is enabled and whether the account is already linked to it. enabled is nullable but
 * starts false, and snId must be set before toString is called.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

class SocialNetworkPanelParams {

    var authorizationUrl: String? = null
    var enabled: Boolean? = false
    var linkExists: Boolean = false
    lateinit var snId: String
    constructor() {
    }

    constructor(authorizationUrl: String?, enabled: Boolean?, linkExists: Boolean, snId: String):this() {
        this.authorizationUrl = authorizationUrl
        this.enabled = enabled
        this.linkExists = linkExists
        this.snId = snId
    }

    override fun toString():String {
        var result = "SocialNetworkPanelParams ["
        result += "authorizationUrl = $authorizationUrl "
        result += "enabled = $enabled "
        result += "linkExists = $linkExists "
        result += "snId = $snId "
        result += "]"
        return result
    }
}
