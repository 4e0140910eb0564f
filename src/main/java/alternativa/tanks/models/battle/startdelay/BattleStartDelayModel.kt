/*
 * Handles the battle start. A start sound from the init parameters is played through the battle
 * world's audio. A start message is dispatched to the Redux store as a green HUD text message.
 * Each is optional and handled on its own.
 */
package alternativa.tanks.models.battle.startdelay

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay.BattleStartDelayModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor

class BattleStartDelayModel : BattleStartDelayModelBase() {

    private val gateway : ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()

    override fun startBattle() {
        // Reading each param into a local lets the null check smart-cast it.
        val battleStartSound = initParam.battleStartSound
        if (battleStartSound != null) {
            // A new sound object is created and played on each call.
            battleService.world.audio.createSound(battleStartSound.audioData).play()
        }
        val battleStartMessage = initParam.battleStartMessage
        if (battleStartMessage != null) {
            gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageColor.GREEN, battleStartMessage))
        }
    }
}
