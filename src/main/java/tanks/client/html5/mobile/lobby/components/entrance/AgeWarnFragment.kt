/*
 * Renders the age warning dialog content from two string resources and closes that dialog through
 * the redux gateway. If either string is blank, onCreateView returns null and the fragment has no
 * view. Otherwise the message is shown as HTML, and the close button dispatches
 * DialogActions.Hide.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import alternativa.ServiceDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions

class AgeWarnFragment : Fragment() {

    /**
     * Gateway obtained through ServiceDelegate; only the close button uses it.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val title = requireContext().getString(R.string.age_warn_title)
        val messageHtml = requireContext().getString(R.string.age_warn_message)

        // The title is read only for this check and is not displayed here, so both resources must
        // be non-blank for any view to exist.
        return if (title.isNotBlank() && messageHtml.isNotBlank()) {
            inflater.inflate(R.layout.age_warn_fragment, container, false).apply {
                // Compact mode separates block-level HTML elements with single line breaks.
                findViewById<TextView>(R.id.message).text = HtmlCompat.fromHtml(messageHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)

                val closeButton = findViewById<View>(R.id.close_button)
                closeButton.setOnClickListener {
                    gateway.dispatch(DialogActions.Hide)
                }
            }
        } else {
            null
        }
    }

}
