/*
 * Handles incoming-member notifications keyed by user ID with empty overrides, so adding and
 * removal calls change nothing.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.clan.incomingnotificator.ClanIncomingNotificatorModelBase

class ClanIncomingNotificatorModel() : ClanIncomingNotificatorModelBase() {
    override fun onRemoved(userId: Long) {
    }

    override fun onAdding(userId: Long) {
    }
}
