/*
 * Shows the invite-code screen, bound to inviteState from the store. onCreateView finds the views
 * and wires two buttons that dispatch InviteAction values. onChange first resets every view to the
 * plain entry layout, then adapts it to the status. The apply button's meaning depends on that
 * status: normally it submits the typed code, but after ALREADY_ACTIVATED it clears the status so
 * a new code can be entered.
 */
package tanks.client.html5.mobile.lobby.components.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.entrance.InviteAction
import tanks.client.lobby.redux.entrance.InviteState
import tanks.client.lobby.redux.entrance.InviteStatus

class InviteFragment : ConnectedFragment<InviteFragment.State>({ store, _ ->
    val state = store.state.inviteState
    State(state)
}) {

    data class State(val state: InviteState) : RState

    // These views are assigned in onCreateView and read by onChange, so they must be created
    // before any state is shown.
    lateinit var inviteEditText: EditText
    lateinit var applyInvite: CornerButton
    lateinit var loginAsUidButton: CornerButton
    lateinit var error: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.entrance_invite, container, false)

        inviteEditText = view.findViewById(R.id.invite)
        applyInvite = view.findViewById(R.id.apply_invite)
        error = view.findViewById(R.id.error)
        applyInvite.setOnClickListener {
            // Reads the state held at click time, not a value captured when the view was built.
            val status = state.state.status

            if (status == InviteStatus.ALREADY_ACTIVATED) {
                // UNKNOWN falls into onChange's else branch, which brings back the plain entry
                // layout with the input field visible.
                store.dispatch(InviteAction.SetInviteStatus(InviteStatus.UNKNOWN))
            } else {
                // The text is sent as typed, with no trimming or empty check, so an empty field
                // dispatches an empty string.
                val invite = inviteEditText.text.toString()
                store.dispatch(InviteAction.ApplyInvite(invite))
            }
        }
        loginAsUidButton = view.findViewById(R.id.login_as_uid)
        // EntranceFragment drops this screen once inviteState reports inviteAccepted.
        loginAsUidButton.setOnClickListener { store.dispatch(InviteAction.InviteAccepted) }

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // Resetting first keeps an earlier status from lingering. For example, going from
        // ALREADY_ACTIVATED to UNKNOWN shows the input again and hides the error and the uid
        // button.
        error.visibility = View.INVISIBLE
        inviteEditText.visibility = View.VISIBLE
        loginAsUidButton.visibility = View.INVISIBLE
        applyInvite.text = getString(R.string.entrance_invite_go_button)

        when (state.state.status) {
            InviteStatus.NOT_FOUND -> showErrorMessage(getString(R.string.entrance_invite_not_found))
            InviteStatus.ALREADY_ACTIVATED -> {
                // existsUid is formatted into both the error message and the login-as-user button
                // label.
                showErrorMessage(getString(R.string.entrance_invite_used, state.state.existsUid))
                loginAsUidButton.visibility = View.VISIBLE
                loginAsUidButton.text = getString(R.string.entrance_invite_enter_as_user, state.state.existsUid)
                applyInvite.text = getString(R.string.entrance_invite_enter_new)
                inviteEditText.visibility = View.INVISIBLE
            }
            else -> {}
        }
    }

    private fun showErrorMessage(msg: String) {
        error.text = msg
        error.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
