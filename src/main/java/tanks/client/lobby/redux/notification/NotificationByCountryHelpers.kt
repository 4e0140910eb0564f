/*
 * Checks the store for country-restriction messages and, when one is set, shows it as an
 * HTML-rendered large-text dialog. Each check posts its dialog dispatches to the ui handler and
 * returns right away whether a dialog was queued, so callers can block the shop or registration
 * flow.
 */
package tanks.client.lobby.redux.notification

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler

import android.text.Spanned

import androidx.core.text.HtmlCompat

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.LargeTextDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton

object NotificationByCountryHelpers {

    /**
     * Handler resolved under the "ui" name; dialog dispatches run through it rather than on the
     * caller's thread.
     */
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    /**
     * Returns true when a shop-disable message exists; the dialog is only posted, so it may appear
     * after this returns.
     */
    fun disableShopByCountry(store: Store<TOState>, onCloseAction: () -> Unit = {}): Boolean {
        if (store.state.notificationByCountry.disableShopMessage != null) {
            // Copied to a local so the posted lambda captures a non-null String.
            val disabledShopMessage = store.state.notificationByCountry.disableShopMessage ?: return false
            uiHandler.post {
                val spannedMessage: Spanned = HtmlCompat.fromHtml(disabledShopMessage, 0)
                store.dispatch(LargeTextDialogActions.Configure(spannedMessage))
                store.dispatch(StandardDialogActions.Configure(
                    onClickListener = { button, _ ->
                        if (button == StandardDialogButton.CLOSE) {
                            onCloseAction()
                        }
                    },
                    isCloseButtonShow = true,
                ))
                store.dispatch(DialogActions.ShowWithoutHistory(DialogType.LARGE_TEXT))
            }
            return true
        }
        return false
    }

    fun disableRegistrationByCountry(store: Store<TOState>): Boolean {
        if (store.state.notificationByCountry.disableRegistrationMessage != null) {
            val disableRegistrationMessage = store.state.notificationByCountry.disableRegistrationMessage
                ?: return false
            uiHandler.post {
                val spannedMessage: Spanned = HtmlCompat.fromHtml(disableRegistrationMessage, 0)
                store.dispatch(LargeTextDialogActions.Configure(spannedMessage))
                store.dispatch(StandardDialogActions.Configure(
                ))
                // Unlike the shop check, uses Show rather than ShowWithoutHistory and default
                // dialog settings.
                store.dispatch(DialogActions.Show(DialogType.LARGE_TEXT))
            }
            return true
        }
        return false
    }

}
