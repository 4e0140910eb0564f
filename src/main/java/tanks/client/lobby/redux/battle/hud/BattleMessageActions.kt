/*
 * Thunks dispatch an action that adds a message and, when the lifetime is positive, post a delayed
 * reset on the "ui" handler. The reducer turns these actions into the single message kept in
 * BattleMessageState. currentMessageId is shared state: each scheduled reset captures a freshly
 * incremented id, so a newer message voids resets that are still pending.
 */
package tanks.client.lobby.redux.battle.hud

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import com.minofen.redux.Action
import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk

object BattleMessageActions {
  const val DEFAULT_MESSAGE_LIFE_TIME = 7000L

  private val uiHandler by ServiceDelegate<PlatformHandler>("ui")

  data class DoAddLocalizedMessage(val type: BattleMessageColor, val message: BattleMessageContent, val args: List<String?>) : Action
  data class DoAddTextMessage(val color: BattleMessageColor, val text: String) : Action

  class AddLocalizedMessage(
    type: BattleMessageColor,
    message: BattleMessageContent,
    val args: Array<String?> = arrayOf(),
    lifeTimeMs: Long = DEFAULT_MESSAGE_LIFE_TIME
  ) :
    Thunk<Unit>({ store ->
      store.dispatch(DoAddLocalizedMessage(type, message, args.toList()))
      /**
       * A lifetime of zero or less schedules nothing, so it does not void a reset that is already
       * pending.
       */
      if (lifeTimeMs > 0) scheduleResetMessage(store, lifeTimeMs)
    })

  class AddTextMessage(
    type: BattleMessageColor,
    text: String,
    lifeTimeMs: Long = DEFAULT_MESSAGE_LIFE_TIME
  ) :
    Thunk<Unit>({ store ->
      store.dispatch(DoAddTextMessage(type, text))
      if (lifeTimeMs > 0) scheduleResetMessage(store, lifeTimeMs)
    })

  object ResetMessage : Action

  // Only the most recently scheduled reset clears the message.
  private fun scheduleResetMessage(store: Store<TOState>, lifeTimeMs: Long) {
    // Example: messages at 0 ms and 3000 ms get ids 1 and 2; at 7000 ms id 1 no longer matches, so
    // only the reset at 10000 ms clears.
    val id = ++currentMessageId
    uiHandler.postDelayed(HandlerTask {
      if (id == currentMessageId)
        store.dispatch(ResetMessage)
    }, lifeTimeMs)
  }

  /**
   * Any other action returns the same state unchanged.
   */
  fun reducer(action: Any, state: BattleMessageState): BattleMessageState = when (action) {
    is DoAddLocalizedMessage ->
      state.copy(message = BattleMessage.LocalizedMessage(action.type, action.message, action.args))
    is DoAddTextMessage ->
      state.copy(message = BattleMessage.TextMessage(action.color, action.text))
    is ResetMessage ->
      state.copy(message = null)

    else -> state
  }

  var currentMessageId = 0
}
