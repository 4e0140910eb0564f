/*
 * Overrides the outgoing-request add and remove callbacks, keyed by user ID, with empty bodies.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.user.outgoing.ClanUserOutgoingModelBase

class ClanUserOutgoingModel() : ClanUserOutgoingModelBase() {
    override fun onRemoved(userId: Long) {
    }

    override fun onAdding(userId: Long) {
    }
}
