/*
 * The message starts as an empty SpannableString, so it is never null.
 */
package tanks.client.lobby.redux.dialog

import android.text.SpannableString
import android.text.Spanned

data class LargeTextDialogState(
    val message: Spanned = SpannableString(""),
)
