/*
 * Passes a battle's name changes and suspicion changes from the server into the Redux store, keyed
 * by the id of Model.currentObject. Name resets, round start and finish, and fund updates are
 * accepted with empty bodies, so they change nothing in the store.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleselect.model.battle.BattleInfoModelBase
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleInfoModel : BattleInfoModelBase() {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun resetBattleName() {
    }

    override fun roundFinished() {
    }

    override fun roundStarted(timeLeftInSec: Int) {
    }

    override fun setBattleName(name: String) {
        gateway.dispatch(BattleSelectAction.ChangeName(Model.currentObject.id, name))
    }

    override fun updateFund(fund: Int) {
    }

    override fun updateSuspicion(suspicionLevel: BattleSuspicionLevel) {
        gateway.dispatch(BattleSelectAction.UpdateSuspicion(Model.currentObject.id, suspicionLevel))
    }

    override fun updateUserSuspiciousState(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean) {
        // Only suspicious goes into the action; suspiciousByIp is received but not passed on.
        gateway.dispatch(BattleSelectAction.UpdateUserSuspicion(Model.currentObject.id, userId, suspicious))
    }
}
