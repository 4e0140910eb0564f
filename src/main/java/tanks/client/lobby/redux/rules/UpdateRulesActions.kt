/*
 * Defines the rules actions and a reducer that returns a modified copy of RulesUpdatedState for
 * each one. UpdateRules shows the given text, and AcceptRules hides it while keeping the text. Any
 * other action returns the state unchanged.
 */
package tanks.client.lobby.redux.rules

import com.minofen.redux.Action

object UpdateRulesActions {

    object Initialize : Action
    object AcceptRules : Action
    data class UpdateRules(val text: String?) : Action

    fun reduce(action: Any, state: RulesUpdatedState) = state.run {
        when (action) {
            is Initialize -> copy(isInitialized = true)
            is AcceptRules -> copy(visible = false)
            is UpdateRules -> copy(visible = true, text = action.text)
            else -> this
        }
    }
}
