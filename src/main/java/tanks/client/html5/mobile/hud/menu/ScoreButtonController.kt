/*
 * Shows the battle statistics while the score button is held, and keeps them visible for at least
 * half a second after a quick tap. A press dispatches the show action and posts a delayed task on
 * the "ui" handler. That task and the release branch share touchDown and hideStatDelayed to decide
 * which of them dispatches the hide action.
 */
package tanks.client.html5.mobile.hud.menu

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.view.MotionEvent
import android.view.View

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction

class ScoreButtonController(buttonView: View) {

    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null
    )
    /**
     * Minimum time, in milliseconds, that the statistics stay visible after a press.
     */
    private val HIDE_STAT_DELAY = 500L

    private var touchDown = false
    /**
     * Non-null from a press until the delayed task runs; the release branch reads it to tell
     * whether the minimum time has passed.
     */
    private var hideStatDelayed: HandlerTask? = null
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")


    init {
        buttonView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    gateway.dispatch(BattleStatisticsAction.ShowBattleStat)
                    // Hides the statistics after the delay only if the button was already released
                    hideStatDelayed = HandlerTask {
                        if (!touchDown) {
                            gateway.dispatch(BattleStatisticsAction.HideBattleStat)
                        }
                        hideStatDelayed = null
                    }
                    handler.postDelayed(hideStatDelayed!!, HIDE_STAT_DELAY)
                    touchDown = true
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Released 200 ms after the press, the task is still pending, so it hides the
                    // statistics at 500 ms. Released after 800 ms, the task has already run and
                    // cleared the field, so hiding happens here.
                    if (hideStatDelayed == null) {
                        gateway.dispatch(BattleStatisticsAction.HideBattleStat)
                    }
                    touchDown = false
                    true
                }
                else -> false
            }
        }
    }

}
