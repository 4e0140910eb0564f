/*
 * Adds a battle to the Redux store when its object loads and removes it on unload, both keyed by
 * the id of Model.currentObject. The AddBattle action combines this model's parameters with the
 * timing, suspicion and round state read from the BattleInfoModel init parameters of the same
 * object.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleselect.model.battle.BattleInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.param.BattleParamInfoModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

open class BattleParamInfoModel : BattleParamInfoModelBase(), ObjectLoadListener, ObjectUnloadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        val paramInfo = this.initParam
        // The object must also carry BattleInfoModel init data of type BattleInfoCC; otherwise the
        // cast throws and no battle is added.
        val battleInfo = Model.currentObject.getInitParam(BattleInfoModel::class) as BattleInfoCC
        gateway.dispatch(BattleSelectAction.AddBattle(Model.currentObject.id, paramInfo.parameters,
                battleInfo.timeLeftInSec, battleInfo.suspicionLevel, battleInfo.roundStarted))
    }

    override fun objectUnloaded() {
        gateway.dispatch(BattleSelectAction.RemoveBattle(Model.currentObject.id))
    }
}
