/*
 * Receives clan panel notification counts and the clan join restriction time from the server, and
 * ignores each of them.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.clans.panel.notification.ClanPanelNotificationModelBase

class ClanPanelNotificationModel : ClanPanelNotificationModelBase() {
    override fun newAcceptedUser(count: Int) {
    }

    override fun newClanInvite(count: Int) {
    }

    override fun newIncomingUser(count: Int) {
    }

    override fun updateRestrictionTimeJoinClan(restrictionTimeJoinClanInSec: Int) {
    }

}
