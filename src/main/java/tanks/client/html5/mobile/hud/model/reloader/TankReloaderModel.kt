/*
 * Turns tank death and reload callbacks into Redux actions through the gateway passed to the
 * constructor. A scheduled death publishes its delay as the re-armor timer. The death itself kills
 * the current tank and then resets that timer to its default. A reload puts a marker into the
 * battle data and logs an equipment change for the current object.
 */
package tanks.client.html5.mobile.hud.model.reloader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.BattleService
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.spawn.TankSpawnerModel
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.reloader.TankReloaderModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.ResetReArmorDelay
import tanks.client.lobby.redux.battle.SetReArmorDelay
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import alternativa.client.type.adapt

class TankReloaderModel(private val gateway: ReduxToModelGateway<TOState>) : TankReloaderModelBase() {

    private val battleService: BattleService by ServiceDelegate<BattleService>()

    override fun onDeathScheduled(suicideDelayMS: Int) {
        // The delay in milliseconds is widened from Int to Long for the action.
        gateway.dispatch(SetReArmorDelay(suicideDelayMS.toLong()))
    }

    override fun die(respawnDelay: Int) {
        // The tank dies before the timer reset is dispatched, and false is passed as the second
        // argument to die.
        Model.currentObject.adapt<ITankModel>().die(respawnDelay, false)

        // Сбрасываем значение таймера до значения по умолчанию
        gateway.dispatch(ResetReArmorDelay)
    }

    override fun onReload() {
        // The marker object is stored under its own class as the key.
        battleService.putBattleData(TankSpawnerModel.ReloadMarker::class, TankSpawnerModel.ReloadMarker)
        gateway.dispatch(TankDestroyLogsActions.OnChangeEquipment(Model.currentObject.id))
    }

}
