/*
 * Adds suicide handling to tanks. For the local tank, a SuicideSupport component is created and
 * given the configured delay, the Redux gateway and a wrapped server suicide command. When suicide
 * is applied, the current tank object is killed and the event is reported to the Redux store.
 */
package alternativa.tanks.models.tank.suicude

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideModelBase
import tanks.client.lobby.redux.battle.LocalBattleUserState
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions

class SuicideModel : SuicideModelBase(), TankConfigProvider {
    private val gateway by ServiceDelegate<ReduxToModelGateway<LocalBattleUserState>>()

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Non-local tanks get no suicide component and no wrapped server command.
        if (isLocal) {
            val callback = getFunctionWrapper { -> server.suicideCommand() }
            val delayMS = initParam.suicideDelayMS
            configCollector.addConfig { tank ->
                tank.createComponent(SuicideSupport::class) {
                    init(delayMS, gateway, callback)
                }
            }
        }
    }

    override fun suicide(respawnDelay: Int) {
        Model.currentObject.adapt(ITankModel::class).die(respawnDelay, false)
        // The current object's id tags the suicide log entry, dispatched after die.
        gateway.dispatch(TankDestroyLogsActions.OnSuicide(Model.currentObject.id))
    }
}
