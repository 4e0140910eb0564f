/*
 * Shows the country-specific home-screen message as a large-text dialog once the lobby is in a
 * suitable state. A ReduxStateWatcher reduces the store to the current screen, dialog visibility
 * and tutorial status, and hands each State to onChange. onChange checks the store's message flags
 * before dispatching the dialog actions. Watching starts in the constructor, and stop
 * unsubscribes.
 */
package tanks.client.lobby.redux.notification

import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.LargeTextDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * Use this watcher to display the home screen notification stored in the redux state
 */
class ShowNotificationWatcher(private val store: Store<TOState>) {

    private val reduxWatcher =
        ReduxStateWatcher({ store, _ ->
            State(
                store.state.screen.current,
                store.state.dialogState.isVisible,
                store.state.lobbyTutorialState.isTutorialInProgress(),
            )
        }, this::onChange, store)

    init {
        watch()
    }

    /**
     * For example, off the Entrance screen with no dialog or tutorial running, and with a message
     * set but not yet shown, the dialog shows; if any condition fails, it is skipped.
     */
    private fun onChange(newState: State, oldState: State?) {
        if (!newState.isTutorialInProgress &&
            !newState.isDialogShown &&
            store.state.notificationByCountry.homeScreenMessage != null &&
            !store.state.notificationByCountry.homeScreenDialogShown &&
            newState.screen !is NavigationRoot.Entrance
        ) {
            showHomeMessage()
        }
    }

    private fun showHomeMessage() {
        val homeScreenMessage = store.state.notificationByCountry.homeScreenMessage ?: return
        val spannedMessage: Spanned = HtmlCompat.fromHtml(homeScreenMessage, 0)
        store.dispatch(LargeTextDialogActions.Configure(spannedMessage))
        store.dispatch(StandardDialogActions.Configure(
        ))
        store.dispatch(DialogActions.Show(DialogType.LARGE_TEXT))
        // Reports the dialog as shown; onChange will not show it again while homeScreenDialogShown
        // is true.
        store.dispatch(NotificationByCountryActions.HomeScreenDialogShown)
    }

    /**
     * Subscribes the watcher to the store, then starts it; stop undoes both.
     */
    fun watch() {
        store.subscribe(reduxWatcher)
        reduxWatcher.watch()
    }

    fun stop() {
        store.unsubscribe(reduxWatcher)
        reduxWatcher.stop()
    }

    data class State(val screen: ScreenId, val isDialogShown: Boolean, val isTutorialInProgress: Boolean) : RState
}
