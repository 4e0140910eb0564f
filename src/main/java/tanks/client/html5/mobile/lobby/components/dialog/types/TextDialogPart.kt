/*
 * Shows the message from the store's textDialogState in this fragment's view, updating the text on
 * each state change.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class TextDialogPart : ConnectedFragment<TextDialogPart.State>(
		mapStateToProps = { store, ownState ->
			TextDialogPart.State(
					message = store.state.textDialogState.message
			)
		}
) {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(
				R.layout.text_dialog_part,
				container,
				false
		)
	}


	// The root of text_dialog_part must itself be a TextView; otherwise this cast throws
	// ClassCastException.
	override fun onChange(state: TextDialogPart.State, oldState: TextDialogPart.State?) {
		(view as TextView).text = state.message
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	data class State(
			val message: CharSequence
	) : RState
}
