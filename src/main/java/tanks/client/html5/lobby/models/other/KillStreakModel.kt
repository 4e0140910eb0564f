/*
 * Handles a reached kill streak in three steps. It picks the streak entry by index. When the
 * current object's game mode has a boss with user info, it dispatches a battle text message naming
 * that boss. It then plays the entry's sound if one is set. User info comes from sending a
 * GetUserInfo message to the boss entity.
 */
package tanks.client.html5.lobby.models.other

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.components.GetUserInfo
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.GameModeWithBoss
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakCC
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakItem
import projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak.KillStreakModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor

class KillStreakModel : KillStreakModelBase() {

    private val battleService: BattleService by ServiceDelegate()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    val getUserInfo = GetUserInfo()

    override fun killStreakAchived(index: Int) {
        // An index outside initParam.items throws here, before any message or sound.
        val item = initParam.items[index] as KillStreakItem

        Model.currentObject.adapt(GameModeWithBoss::class)?.getBoss()?.let {
            getUserInfo.send(it).userInfo?.let { userInfo ->
                val color = when (it.tag == "LocalTank") {
                    true -> BattleMessageColor.GREEN
                    else -> BattleMessageColor.RED
                }

                val message = when (it.tag == "LocalTank") {
                    // Boss-specific text is used only for a boss tagged LocalTank, falling back to
                    // the victims' text when it is null. In either case %1 is replaced with the
                    // boss uid.
                    true -> item.messageToBoss ?: item.messageToVictims
                    else -> item.messageToVictims
                }.replace("%1", userInfo.uid)
                gateway.dispatch(BattleMessageActions.AddTextMessage(color, message))
            }
        }

        // Runs whether or not a boss message was sent.
        item.sound?.let {
            val sound = battleService.world.audio.createSound(it.audioData)
            sound.play()
        }
    }
}
