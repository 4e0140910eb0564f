/*
 * Pushes a battle user's gear score into the lobby redux store, first from initParam when the
 * object loads and again on each setGearScore call.
 */
package alternativa.tanks.models.tank.gearscore

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.tankparts.gearscore.BattleGearScoreModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

class BattleGearScoreModel : BattleGearScoreModelBase(), ObjectLoadListener {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun objectLoaded() {
        setGearScore(initParam.score)
    }

    override fun setGearScore(score: Int) {
        // The action is keyed by Model.currentObject.id, read at the time of the call.
        gateway.dispatch(BattleUsersActions.SetGearScore(Model.currentObject.id, score))
    }
}
