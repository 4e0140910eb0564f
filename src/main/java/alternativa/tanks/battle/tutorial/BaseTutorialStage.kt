/*
 * Base for tutorial stages. It supplies the services they use and the local tank entity. Its
 * helpers post or clear a tutorial message through the redux gateway and lock or unlock the tank's
 * chassis control.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.tanks.battle.objects.tank.TankControlLockBits
import alternativa.tanks.battle.objects.tank.components.LockChassisControl
import alternativa.tanks.battle.objects.tank.components.UnlockChassisControl
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.BattleHudService
import android.content.Context
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions

abstract class BaseTutorialStage : EntityComponent(), TutorialStage {

    val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    val context: Context by ServiceDelegate(Context::class, null)

    val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

    /**
     * Resolved once, on first use. If no entity tagged LocalTank exists at that moment, an empty
     * entity is created and kept for all later calls.
     */
    val playerTank: BattleEntity by lazy {
        world.findEntityByTag("LocalTank") ?: world.createEntity {  }
    }

    fun showTutorialMessage(messageId: Int, vararg params: Any) {
        // Format arguments are passed only when some are given; otherwise the plain resource
        // string is used.
        val message = if (params.isNotEmpty()) context.getString(messageId, *params) else context.getString(messageId)
        gateway.dispatch(BattleTutorialActions.ShowMessage(message))
    }

    fun hideTutorialMessage() {
        gateway.dispatch(BattleTutorialActions.ClearMessage)
    }

    fun lockChassisControl() {
        // Sends the same DISABLED bit that unlockChassisControl sends.
        playerTank.send(LockChassisControl(TankControlLockBits.DISABLED))
    }

    fun unlockChassisControl() {
        playerTank.send(UnlockChassisControl(TankControlLockBits.DISABLED))
    }
}
