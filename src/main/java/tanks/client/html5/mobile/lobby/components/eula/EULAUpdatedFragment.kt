/*
 * Renders the updated rules text from the store as HTML with tappable links. The constructor
 * lambda copies rulesUpdated.text into State. onChange then formats that text into textView.
 * onCreateView must have run first, because it is what assigns that view.
 */
package tanks.client.html5.mobile.lobby.components.eula

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class EULAUpdatedFragment : ConnectedFragment<EULAUpdatedFragment.State>({ store, props ->
    State(
            text = store.state.rulesUpdated.text
    )
}) {

    data class State(
            val text: String?
    ) : RState

    // This is assigned only in onCreateView, and any read before then throws because the property
    // is lateinit.
    lateinit var textView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.eula_updated_fragment, container, false)

        textView = view.findViewById(R.id.eula_updated_fragment_text)
        // Without this movement method, links produced by Html.fromHtml would display but would
        // not react to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // API 24 and later take the mode-flag overload, while older devices fall back to the
        // single-argument form.
        textView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(state.text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(state.text)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
