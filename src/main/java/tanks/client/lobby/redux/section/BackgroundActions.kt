/*
 * Actions and reducer for the background resource id. ResetBackground restores 0, the same default
 * BackgroundState starts with, and any other action leaves the state unchanged.
 */
package tanks.client.lobby.redux.section

import com.minofen.redux.Action

object BackgroundActions {

    data class SetBackground(val resourceId: Int) : Action
    object ResetBackground : Action

    fun reduce(action: Any, state: BackgroundState) = state.run {
        when(action) {
            is SetBackground -> copy(resourceId = action.resourceId)
            is ResetBackground -> copy(resourceId = 0)
            else -> this
        }
    }
}
