/*
 * Opens money box dialogs automatically on the lobby home screen, driven by the redux store. A
 * ReduxStateWatcher on the gateway's store turns each store state into a State snapshot through
 * buildState and hands it to onChange. When the required flags all hold, onChange shows the
 * previous money box once, or shows the current one by fullness threshold. A show is skipped while
 * a money box dialog is already open or once that threshold's show counter reaches its MAX_SHOWS
 * limit. Each show dispatches the dialog, its counter update or flag reset, and a ShowMoneyBox
 * action carrying the reason.
 */
package tanks.client.lobby.redux.moneybox

import alternativa.ServiceDelegate

import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.moneybox.ShowMoneyBoxReason

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.navigation.NavigationRoot

object MoneyBoxDialogWatcher {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    private val stateWatcher = ReduxStateWatcher<State, TOState>(
        ::buildState,
        ::onChange,
        gateway.store
    )

    // Maximum number of automatic dialog shows per fullness threshold
    private val MAX_SHOWS = mapOf(
        50 to 1,
        80 to 1,
        100 to 3
    )

    /**
     * Property initializers above run first in declaration order, so the gateway, the watcher and
     * MAX_SHOWS are already set when subscription starts.
     */
    init {
        gateway.store.subscribe(stateWatcher)
        stateWatcher.watch()
    }

    private fun onChange(state: State, old: State?) {
        // All three flags must be true; otherwise nothing is dispatched.
        val isValid = state.isAvailable && state.isHomeScreen && state.isDisableByCountryShown
        if (isValid) {
            // The previous box takes precedence, and clearing its flag stops it from being shown
            // again; return skips the fullness checks for this pass.
            if (state.isNeedShowPrevious) {
                gateway.dispatch(DialogActions.Show(DialogType.SHOW_PREVIOUS_MONEYBOX))
                gateway.dispatch(MoneyBoxActions.SetNeedShowOpenPreviousMoneyBox(false))
                gateway.dispatch(MoneyBoxActions.ShowMoneyBox(ShowMoneyBoxReason.PREVIOUS_BY_FIRST_HOME_ENTER))
                return
            }
            // Prevents stacking a second money box dialog over one that is already current.
            if (!setOf(DialogType.SHOW_CURRENT_MONEYBOX, DialogType.SHOW_PREVIOUS_MONEYBOX)
                    .contains(gateway.store.state.dialogState.current)
            ) {
                val fullness = gateway.store.state.moneyBox.fullnessPercent
                // Fullness is read from the store rather than the snapshot: 85 picks threshold 80,
                // exactly 80 falls to threshold 50, exactly 100 picks 100, and 50 or less shows
                // nothing.
                when {
                    fullness == 100F ->
                        showMoneyBoxDialogIfNeed(100, ShowMoneyBoxReason.CURRENT_BY_FULLNESS_100)
                    fullness > 80 ->
                        showMoneyBoxDialogIfNeed(80, ShowMoneyBoxReason.CURRENT_BY_FULLNESS_MORE_80)
                    fullness > 50 ->
                        showMoneyBoxDialogIfNeed(50, ShowMoneyBoxReason.CURRENT_BY_FULLNESS_MORE_50)
                }
            }
        }
    }

    private fun showMoneyBoxDialogIfNeed(fullness: Int, reason: ShowMoneyBoxReason) {
        // With no counter entry for this threshold, nothing is shown; for example, a count of 2 at
        // threshold 100 (limit 3) shows once more and reaches 3.
        val counter = gateway.store.state.moneyBox.showCounter[fullness] ?: return
        val maxShows = MAX_SHOWS[fullness] ?: return
        if (counter < maxShows) {
            gateway.dispatch(DialogActions.Show(DialogType.SHOW_CURRENT_MONEYBOX))
            gateway.dispatch(MoneyBoxActions.IncreaseShowCounter(fullness))
            gateway.dispatch(MoneyBoxActions.ShowMoneyBox(reason))
        }
    }

    private fun buildState(store: Store<TOState>, old: State?): State =
        State(
            isAvailable = store.state.moneyBox.isAvailable(store.state),
            isHomeScreen = store.state.screen.current is NavigationRoot.Lobby.Home,
            moneyBoxFullnessPercent = store.state.moneyBox.fullnessPercent,
            isNeedShowPrevious = store.state.moneyBox.isNeedShowPrevious,
            isDisableByCountryShown = store.state.notificationByCountry.homeScreenDialogShown
        )

    data class State(
        val isAvailable: Boolean,
        val isHomeScreen: Boolean,
        val moneyBoxFullnessPercent: Float,
        val isNeedShowPrevious: Boolean,
        val isDisableByCountryShown: Boolean
    ) : RState

}
