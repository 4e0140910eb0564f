/*
 * Opens the end-user agreement in one of two ways. When ChinaSDKService is active, the SDK's HTML
 * text goes into the shared large-text dialog through three store dispatches. The first sets the
 * message, the second enables the close button and the third shows the LARGE_TEXT dialog, so the
 * content is configured before it appears. Otherwise the agreement URL opens in an external
 * viewer.
 */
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

object EulaLinkViewer {
    fun view(store: Store<TOState>, context: Context) {
        if (ChinaSDKService.isActive) {
            val text = HtmlCompat.fromHtml(context, ChinaSDKService.getEulaText(), 0)
            store.dispatch(LargeTextDialogActions.Configure(
                    message = text
            ))
            store.dispatch(StandardDialogActions.Configure(
                    isCloseButtonShow = true
            ))
            store.dispatch(DialogActions.Show(DialogType.LARGE_TEXT))
        } else {
            val uri = Uri.parse(AgreementLinks.eULALink)
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // NEW_TASK lets the activity start from a non-activity context. NO_HISTORY keeps the
            // viewer off the back stack once the user leaves it.
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
            ContextCompat.startActivity(context, intent, null)
        }
    }
}
