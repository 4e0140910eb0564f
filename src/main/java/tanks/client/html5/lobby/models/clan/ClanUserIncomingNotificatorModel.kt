/*
 * Overrides the add and remove notifications with empty bodies; unlike the sibling notificators,
 * these are keyed by clan ID rather than user ID.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.user.incomingnotificator.ClanUserIncomingNotificatorModelBase

class ClanUserIncomingNotificatorModel() : ClanUserIncomingNotificatorModelBase() {
    override fun onRemoved(clanId: Long) {
    }

    override fun onAdding(clanId: Long) {
    }
}
