/*
 * Shows a formatted message from the store's large-text dialog slice. The selector copies the
 * Spanned message into State, and onChange puts it into the message TextView with link movement so
 * that links in its spans respond to taps.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

class LargeDialogPart : ConnectedFragment<LargeDialogPart.State>({ store: Store<TOState>, _: State? ->
    LargeDialogPart.State(store.state.largeTextDialogState.message)
}) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.large_text_dialog_part, container, false)

    data class State(
            val message: Spanned
    ) : RState

    // The ?. calls skip the update when the view is null. The movement method is set again on
    // every change along with the text.
    override fun onChange(state: State, oldState: State?) {
        val textView = view?.findViewById<TextView>(R.id.message)
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.text = state.message
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
