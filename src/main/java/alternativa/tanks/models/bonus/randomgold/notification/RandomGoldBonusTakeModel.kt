/*
 * Turns a random gold bonus pickup into an orange message at the top of the battle screen,
 * dispatched as an action through the Redux gateway.
 */
package alternativa.tanks.models.bonus.randomgold.notification

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.bonus.randomgold.notification.RandomGoldBonusTakeModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor

class RandomGoldBonusTakeModel : RandomGoldBonusTakeModelBase() {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun showBonusNotification(uid: String, tank: IGameObject, battleTopMessage: String, battleLogMessage: String) {
        // Only the top message is shown. String.replace swaps every %USERNAME% placeholder for
        // uid, so "%USERNAME% found gold" with uid "abc" becomes "abc found gold".
        gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageColor.ORANGE, battleTopMessage.replace("%USERNAME%", uid)))
    }
}
