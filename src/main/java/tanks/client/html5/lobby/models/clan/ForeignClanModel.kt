/*
 * Receives the results of viewing or joining another clan: its data, pending request conflicts,
 * low rank, a successful join and a block with its reason text. Each override is empty, so these
 * calls change no client state.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanData
import projects.tanks.multiplatform.clans.panel.foreignclan.ForeignClanModelBase

class ForeignClanModel() : ForeignClanModelBase() {
    override fun alreadyInClanOutgoing(clanName: String) {
    }

    override fun alreadyInIncoming(clanName: String) {
    }

    override fun userSmallRankForAddClan() {
    }

    override fun onJoinClan(clanName: String) {
    }

    override fun showForeignClan(clanData: ForeignClanData) {
    }

    override fun clanBlocked(reason: String) {
    }
}
