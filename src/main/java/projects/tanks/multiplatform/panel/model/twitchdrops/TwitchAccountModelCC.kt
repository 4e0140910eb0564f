/*
 * Holds constructor data for the Twitch account model: an optional account, whether account
 * linking is enabled, and a link URL.
 */
package projects.tanks.multiplatform.panel.model.twitchdrops

public class TwitchAccountModelCC {
    public var account: String? = null

    public var accountLinkingEnabled: Boolean = false

    /**
     * Because this is lateinit, toString throws on an instance made with the no-argument
     * constructor until linkUrl is assigned.
     */
    public lateinit var linkUrl: String

    public constructor()

    public constructor(account: String?, accountLinkingEnabled: Boolean, linkUrl: String) {
        this.account = account
        this.accountLinkingEnabled = accountLinkingEnabled
        this.linkUrl = linkUrl
    }

    override fun toString (): String {
        var str: String = "TwitchAccountModelCC [account = " + account + " "
        str = str + "accountLinkingEnabled = " + accountLinkingEnabled + " "
        str = str + "linkUrl = " + linkUrl + " "
        str = str + "]"
        return str
    }
}
