/*
 * Mirrors the player roster of a deathmatch battle into the Redux store. After the object has
 * loaded, the initial user list from its init parameters goes out as one AddUsers action. Later
 * server calls add, remove or rescore single users. Each action is tagged with the id of
 * Model.currentObject, so these callbacks depend on that object being this battle when they run.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoModelBase
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleDMInfoModel : BattleDMInfoModelBase(), ObjectLoadPostListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun addUser(infoUser: BattleInfoUser) {
        gateway.dispatch(BattleSelectAction.AddUser(Model.currentObject.id, infoUser))
    }

    override fun objectLoadedPost() {
        // The cast throws if initParam is not a BattleDMInfoCC.
        gateway.dispatch(BattleSelectAction.AddUsers(Model.currentObject.id, (initParam as BattleDMInfoCC).users))
    }

    override fun removeUser(userId: Long) {
        gateway.dispatch(BattleSelectAction.RemoveUser(Model.currentObject.id, userId))
    }

    override fun updateUserScore(userId: Long, kills: Int) {
        // kills is sent as the score value of UpdateUserScore.
        gateway.dispatch(BattleSelectAction.UpdateUserScore(Model.currentObject.id, userId, kills))
    }

}
