/*
 * Opens the reward dialog whenever reward data is pending and no dialog is visible. A subscribed
 * watcher projects dialog visibility and the size of rewardsData into State and passes each change
 * to onChange.
 */
package tanks.client.lobby.redux.dialog

import alternativa.ServiceDelegate
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState

object ShowRewardDialogWatcher {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    /**
     * True from dispatching Show until the dialog becomes visible, so further state changes don't
     * dispatch Show again.
     */
    var isWaitToShow = false

    val stateWatcher = ReduxStateWatcher<State, TOState>(
        { store: Store<TOState>, _: State? ->
            State(
                dialogIsShowed = store.state.dialogState.isVisible,
                rewardsDialogCounter = store.state.rewardDialogState.rewardsData.size
            )
        },
        ::onChange,
        gateway.store
    )

    init {
        gateway.store.subscribe(stateWatcher)
        stateWatcher.watch()
    }

    private fun onChange(state: State, old: State?) {
        if (isWaitToShow && state.dialogIsShowed) {
            isWaitToShow = false
        }

        // With the dialog hidden and, say, two rewards pending, this dispatches Show(REWARD) once.
        // The flag clears when the dialog shows.
        if (!isWaitToShow && !state.dialogIsShowed && state.rewardsDialogCounter > 0) {
            isWaitToShow = true
            gateway.dispatch(DialogActions.Show(DialogType.REWARD))
        }
    }


    data class State(val dialogIsShowed: Boolean, val rewardsDialogCounter: Int) : RState
}
