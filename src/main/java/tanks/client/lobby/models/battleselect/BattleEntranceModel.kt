/*
 * Receives the server's battle-entry failure callbacks and ignores them, since each override has
 * an empty body.
 */
package tanks.client.lobby.models.battleselect

import projects.tanks.multiplatform.battleselect.model.battle.entrance.BattleEntranceModelBase

class BattleEntranceModel : BattleEntranceModelBase() {
    override fun equipmentNotMatchConstraints() {
    }

    override fun enterToBattleFailed() {
    }

    override fun fightFailedServerIsHalting() {
    }

}
