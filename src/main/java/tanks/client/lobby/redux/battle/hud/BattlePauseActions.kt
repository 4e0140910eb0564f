/*
 * Keeps the battle pause state in redux and, while a pause is active, shows a pause notification
 * with an auto-leave countdown whenever the user is on the garage or shop screen. PauseActivated
 * replaces any running GaragePauseNotifier with a new one whose deadline is now plus the remaining
 * time, starts it, then dispatches OnAutoPauseMode. PauseDeactivated stops and clears the
 * notifier, dispatches OffAutoPauseMode and removes pause notifications. The notifier's watcher
 * maps store state to the current screen and passes it to onChange. battlePauseReducer folds the
 * plain actions into BattlePauseState.
 */
package tanks.client.lobby.redux.battle.hud

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.Action
import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.notification.NotificationActions

object BattlePauseActions {

    data class PauseActivated(val remainingTimeForAutoLeave: Long) : Thunk<Unit>({ store ->
        garagePauseNotifier?.stop()
        /**
         * The deadline is absolute, e.g. a clock of 1_000 ms plus 30_000 remaining gives 31_000,
         * which onChange turns back into remaining time.
         */
        garagePauseNotifier = GaragePauseNotifier(store, System.currentTimeMillis() + remainingTimeForAutoLeave)
        garagePauseNotifier?.watch()
        store.dispatch(OnAutoPauseMode(remainingTimeForAutoLeave))
    })

    data class SetIdleKickPeriod(val idleKickPeriodInMsec: Long) : Action

    object PauseDeactivated : Thunk<Unit>({ store ->
        garagePauseNotifier?.stop()
        /**
         * Clearing the field lets a later PauseActivated's safe call skip stop().
         */
        garagePauseNotifier = null
        store.dispatch(OffAutoPauseMode)
        store.dispatch(NotificationActions.RemoveNotifications { it is BattlePauseNotificationItem })
    })

    /**
     * Shared by both thunks and holds at most one notifier at a time.
     */
    private var garagePauseNotifier: GaragePauseNotifier? = null

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    object Reset : Action

    data class OnAutoPauseMode(val remainingTimeForAutoLeave: Long) : Action

    object OffAutoPauseMode : Action

    object DeactivatePause : Action

    object ActivatePause : Action


    /**
     * Any other action, including ActivatePause and DeactivatePause, returns the state unchanged;
     * OffAutoPauseMode keeps the last remainingTimeForAutoLeave.
     */
    fun battlePauseReducer(action: Any, state: BattlePauseState): BattlePauseState = when (action) {
        is Reset -> BattlePauseState()
        is OnAutoPauseMode -> state.copy(inAutoPauseMode = true, remainingTimeForAutoLeave = action.remainingTimeForAutoLeave)
        is OffAutoPauseMode -> state.copy(inAutoPauseMode = false)
        is SetIdleKickPeriod -> state.copy(idleKickPeriodInMsec = action.idleKickPeriodInMsec)
        else -> state
    }

    class GaragePauseNotifier(val store: Store<TOState>, val timeForAutoLeave: Long) {
        private val reduxWatcher: ReduxStateWatcher<State, TOState> = ReduxStateWatcher<State, TOState>(
            { store, _ ->
                State(store.state.screen.current)
            },
            ::onChange,
            store
        )
        private var isNotificationShown = false

        data class State(
            val screenId: ScreenId
        ) : RState


        private fun onChange(state: State, old: State?) {
            if (!isNotificationShown && (state.screenId is NavigationRoot.Garage || state.screenId is NavigationRoot.Shop)) {
                val item = BattlePauseNotificationItem(
                    text = localeService.getText(tanks.client.html5.lobby.redux.R.string.pause_alert),
                    timer = timeForAutoLeave - System.currentTimeMillis(),
                    buttonYesListener = {
                        store.dispatch(NavigationActions.ReturnToBattle)
                    },
                )
                store.dispatch(NotificationActions.AddNotification(item))
                isNotificationShown = true
            }

            // The flag stays true after removal, so coming back to garage or shop does not add the
            // notification again until watch() resets it.
            if (state.screenId !is NavigationRoot.Garage && state.screenId !is NavigationRoot.Shop) {
                store.dispatch(NotificationActions.RemoveNotifications { it is BattlePauseNotificationItem })
            }
        }


        fun watch() {
            isNotificationShown = false
            // Subscribes the watcher to the store, then starts it; stop() undoes both steps.
            store.subscribe(reduxWatcher)
            reduxWatcher.watch()
        }

        fun stop() {
            store.unsubscribe(reduxWatcher)
            reduxWatcher.stop()
        }
    }
}
