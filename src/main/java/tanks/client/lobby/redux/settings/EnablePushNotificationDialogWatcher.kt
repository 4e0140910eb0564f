/*
 * Watches the redux store and, while push notifications are enabled, shows a text dialog inviting
 * the user to turn them on once the lobby is idle. A ReduxStateWatcher projects the store into
 * State and calls onChange on updates. onChange stops watching if notifications are disabled, or
 * shows the dialog when every condition holds. Watching starts when the object is initialized, and
 * clicking a dialog button marks the dialog as shown and stops watching.
 */
package tanks.client.lobby.redux.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import com.minofen.redux.RState
import com.minofen.redux.ReduxStateWatcher
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId
import tanks.client.lobby.redux.quests.QuestsCategory

object EnablePushNotificationDialogWatcher {

    /**
     * Snapshot of just the store fields that decide whether the dialog may appear.
     */
    data class State(
            val isEnabled: Boolean,
            val isEulaAccepted: Boolean,
            val isRulesUpdatedNeedToShow: Boolean,
            val screen: ScreenId,
            val isDialogShown: Boolean,
            val isTutorialInProgress: Boolean
    ) : RState

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val localeService: LocalizationService by ServiceDelegate()

    private val store: Store<TOState> get() = gateway.store

    /**
     * isRulesUpdatedNeedToShow is also true before the rules-updated state is initialized, so the
     * dialog waits until that state is known and not visible.
     */
    val reduxWatcher: ReduxStateWatcher<State, TOState> = ReduxStateWatcher({ store, _ ->
        State(
                store.state.settings.notificationsSettings.isEnable,
                store.state.eula.alreadyAccepted,
                store.state.rulesUpdated.visible || !store.state.rulesUpdated.isInitialized,
                store.state.screen.current,
                store.state.dialogState.isVisible,
                store.state.lobbyTutorialState.isTutorialInProgress()
        )
    }, ::onChange, store)

    private fun onChange(state: State, old: State?) {
        if (!state.isEnabled) {
            stop()
            return
        }

        // All five must hold: EULA accepted, no pending rules notice, no tutorial running, no
        // other dialog visible, and the lobby home screen current.
        if (state.isEulaAccepted && !state.isRulesUpdatedNeedToShow && !state.isTutorialInProgress && !state.isDialogShown && state.screen is NavigationRoot.Lobby.Home) {
            showDialog()
        }
    }

    init {
        watch()
    }

    private fun watch(){
        store.subscribe(reduxWatcher)
        reduxWatcher.watch()
    }

    private fun stop() {
        store.unsubscribe(reduxWatcher)
        reduxWatcher.stop()
    }

    /**
     * Configuration starts first, then the title and button labels, then the message text, and
     * Show is dispatched last.
     */
    private fun showDialog() {
        store.dispatch(DialogActions.StartDialogConfiguration)
        store.dispatch(StandardDialogActions.Configure(
                localeService.getText(R.string.enable_notifications_dialog_title),
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to localeService.getText(R.string.enable_notifications_cancel_button),
                        StandardDialogButton.SECOND to localeService.getText(R.string.enable_notifications_enable_button)
                ),
                onClickListener = { id, _ ->
                    when (id) {
                        // Cancel dispatches CancelNotifications, while Enable turns notifications
                        // on and navigates to the main quests category. After any click, the
                        // dialog is marked as shown and watching stops.
                        StandardDialogButton.FIRST -> store.dispatch(NotificationsSettingsActions.CancelNotifications)
                        StandardDialogButton.SECOND -> {
                            store.dispatch(NotificationsSettingsActions.SetNotificationsState(true))
                            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Quests(QuestsCategory.MAIN)))
                        }
                        else -> {}
                    }

                    store.state.settings.notificationsSettings.setEnableNotificationDialogShowed()
                    stop()
                }))
        gateway.dispatch(TextDialogActions.Configure(
                localeService.getText(R.string.enable_notifications_dialog_message)
        ))

        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

}
