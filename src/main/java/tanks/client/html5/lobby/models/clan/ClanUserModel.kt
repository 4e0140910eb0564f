/*
 * Receives clan membership outcomes for the current user as separate callbacks: duplicate
 * requests, existing membership, joining or leaving, rank and capacity limits, blocked or missing
 * clans, and bonus status. Every override has an empty body, so these calls are accepted and
 * change no client state.
 */
package tanks.client.html5.lobby.models.clan

import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.clans.user.ClanUserModelBase

class ClanUserModel : ClanUserModelBase() {
    override fun alreadyInAccepted(name: String) {
    }

    override fun alreadyInClanOutgoing(name: String, lightClan: IGameObject) {
    }

    override fun creatorLeaveOfClanIfEmptyClan() {
    }

    /**
     * The leave restriction arrives as a whole number of seconds.
     */
    override fun leftClan(restrictionTimeInSec: Int) {
    }

    override fun userLowRank() {
    }

    override fun removeClanBonuses() {
    }

    override fun showAlertFullClan() {
    }

    override fun alreadyInIncoming(name: String, clan: IGameObject) {
    }

    override fun alreadyInOutgoing(name: String) {
    }

    override fun alreadyInClan() {
    }

    override fun clanNotExist() {
    }

    override fun clanExist() {
    }

    override fun joinClan() {
    }

    override fun clanBlocked() {
    }

    /**
     * The flag reports whether clan bonuses can currently be given.
     */
    override fun updateStatusBonusesClan(canGiveBonusesClan: Boolean) {
    }

    override fun clanIncomingRequestDisabled() {
    }


}
