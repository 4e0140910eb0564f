/*
 * Attaches turn-over tracking to each tank entity as it is created. Every tank gets a
 * TankTurnOverDetector. Only the local tank also gets a TankTurnOverChecker, whose auto-suicide
 * switch is read once from the store's game settings at creation time.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.ServiceDelegate
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.Store
import projects.tanks.multiplatform.battlefield.models.user.turnover.TankTurnOverModelBase
import tanks.client.lobby.redux.TOState

// Degrees to radians
private const val DEG_TO_RAD = 0.017453292f

class TankTurnOverModel : TankTurnOverModelBase(), TankEntityCreationListener {

    private val store by ServiceDelegate<Store<TOState>>()

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        val cc = initParam

        tank.createComponent<TankTurnOverDetector> {
            // initParam.angle is given in degrees; for example, 90 becomes about 1.5708 radians,
            // the unit the components pass to cos.
            init(cc.angle * DEG_TO_RAD)
        }
        if (isLocal) {
            val autoSuicide = store.state.settings.gameSettings.autoSuicide
            tank.createComponent<TankTurnOverChecker> {
                init(autoSuicide, cc.angle * DEG_TO_RAD, cc.suicideTimerMs)
            }
        }
    }
}
