package tanks.client.html5.mobile.lobby.components.eula

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.LargeTextDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogActions

/**
 * Presents the privacy policy with the same branching as the agreement viewer. With
 * ChinaSDKService active, the SDK's privacy HTML is parsed and configured into the large-text
 * dialog, and the dialog is shown with a close button. Any other time, an ACTION_VIEW intent for
 * AgreementLinks.privacyPolicyLink hands the page to whatever app handles the URI.
 */
object PrivacyPolicyLinkViewer {
    fun view(store: Store<TOState>, context: Context) {
        if (ChinaSDKService.isActive) {
            val text = HtmlCompat.fromHtml(context, ChinaSDKService.getPrivacyText(), 0)
            store.dispatch(LargeTextDialogActions.Configure(
                    message = text
            ))
            store.dispatch(StandardDialogActions.Configure(
                    isCloseButtonShow = true
            ))
            // Show is dispatched last, after both the message and the close-button settings are in
            // the store.
            store.dispatch(DialogActions.Show(DialogType.LARGE_TEXT))
        } else {

            val uri = Uri.parse(AgreementLinks.privacyPolicyLink)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // The flags are OR-ed onto the existing ones, so no flag already on the intent is
            // cleared.
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            ContextCompat.startActivity(context, intent, null)
        }
    }
}
