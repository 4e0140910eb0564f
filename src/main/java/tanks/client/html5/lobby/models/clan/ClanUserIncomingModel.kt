/*
 * Overrides the user-incoming add and remove callbacks, keyed by user ID, with empty bodies.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.user.incoming.ClanUserIncomingModelBase

class ClanUserIncomingModel() : ClanUserIncomingModelBase() {
    override fun onRemoved(userId: Long) {
    }

    override fun onAdding(userId: Long) {
    }
}
