/*
 * Implements the Twitch account model base; setAccount accepts any account value, null included,
 * and does nothing with it.
 */
package tanks.client.lobby.models.other

import projects.tanks.multiplatform.panel.model.twitchdrops.TwitchAccountModelBase

class TwitchAccountModel: TwitchAccountModelBase() {
    override fun setAccount(account: String?) {
    }
}
