/*
 * Handles accepted-member notifications keyed by user ID with empty overrides, so adding and
 * removal calls change no client state.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.clan.acceptednotificator.ClanAcceptedNotificatorModelBase

class ClanAcceptedNotificatorModel() : ClanAcceptedNotificatorModelBase() {
    override fun onRemoved(userId: Long) {
    }

    override fun onAdding(userId: Long) {
    }
}
