/*
 * Shows a dialog saying that a video advertisement failed, by dispatching Redux actions through
 * the gateway: first it sets the message text, then the title and a single close button, and last
 * it shows the dialog as a text dialog.
 */
package tanks.client.html5.mobile.lobby.components.advertisement

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions

fun showOnFailedDialog() {
    val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    val localeService: LocalizationService by ServiceDelegate()

    // Both Configure actions go out before Show, so the dialog already has its text and button
    // when it appears.
    gateway.dispatch(TextDialogActions.Configure(localeService.getText(R.string.video_advertisement_error_message)))
    // Only the FIRST button gets a label. The listener ignores both of its arguments and only
    // dispatches Hide, so any click it receives closes the dialog.
    gateway.dispatch(StandardDialogActions.Configure(
            localeService.getText(R.string.video_advertisement_error_title),
            textOnButtons = mapOf(
                    StandardDialogButton.FIRST to localeService.getText(R.string.close)
            ),
            onClickListener = { _, _ ->
                gateway.dispatch(DialogActions.Hide)
            }
    ))
    gateway.dispatch(DialogActions.Show(DialogType.TEXT))
}
