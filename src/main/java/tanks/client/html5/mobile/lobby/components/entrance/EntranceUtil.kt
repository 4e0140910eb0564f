/*
 * Shows a dialog with the generic sign-in error text and one OK button, which only closes it.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.app.AlertDialog
import android.content.Context
import tanks.client.html5.mobile.lobby.components.R

fun showErrorSigningDialog(context: Context) {
    AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.entrance_login_error_text))
            .setNeutralButton(android.R.string.ok) { _, _ -> }
            .show()
}
