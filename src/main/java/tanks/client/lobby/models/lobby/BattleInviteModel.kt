/*
 * Declines every incoming battle invitation; the server's reports on how an invitation ended are
 * received but ignored.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteMessage
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteModelBase

class BattleInviteModel : BattleInviteModelBase() {

    override fun notify(user: Long, data: BattleInviteMessage) {
        // Each invite is rejected straight back to the server by the sender's id, whatever the
        // message holds.
        server.reject(user)
    }

    override fun accepted(user: Long) {
    }

    override fun rejected(user: Long) {
    }

    override fun rejectedBattleNotFound(user: Long) {
    }

    override fun rejectedInvitationToBattleDisabled(user: Long) {
    }

    override fun rejectedPanelNotLoaded(user: Long) {
    }

    override fun rejectedUserAlreadyInBattle(user: Long) {
    }

    override fun rejectedUserInMatchBattle(user: Long) {
    }

    override fun rejectedUserOffline(user: Long) {
    }
}
