/*
 * Drives the add-friend search box from the store's user search state. A single round button
 * cycles the flow: it opens the search, adds the found user, or closes the search. Typing
 * dispatches a FindUser search for the current text. onChange then redraws from the new state: it
 * shows or hides the input, picks one of three button icons and recolours the strokes of the
 * button and input. The view fields are set in onCreateView, and onChange and onDestroy use them
 * afterwards. Destroying the fragment puts the store back to HIDDEN.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hideKeyboard
import tanks.client.android.ui.extension.showKeyboard
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.UserSearchState

class FriendAddFragment: ConnectedFragment<FriendAddFragment.State>(mapStateToProps = { store, _ ->
    State(
        userSearchState = store.state.friends.userSearchState
    )
}) {
    lateinit var inputView: EditText
    lateinit var addButton: ImageView

    // This is lazy because resources can only be read once the fragment is attached to a context.
    private val STROKE_WIDTH: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.dp2)
    }

    private val friendFindButton: View by lazyView(R.id.friend_find_button)
    private val friendFoundButton: View by lazyView(R.id.friend_found_button)
    private val friendNotFoundButton: View by lazyView(R.id.friend_not_found_button)

    // This is lazy so the three lazily found views are looked up only after the layout has been
    // inflated.
    private val addButtonStates: List<View> by lazy { listOf(friendFindButton, friendFoundButton, friendNotFoundButton) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.friends_add, container, false).also { view ->
        inputView = view.findViewById<EditText>(R.id.friend_find_input).apply {
            addTextChangedListener {
                // While the search is HIDDEN, text changes do not start a search, so the empty
                // text that onChange's HIDDEN branch writes is not searched for.
                if(state.userSearchState != UserSearchState.HIDDEN)
                    store.dispatch(FriendsActions.FindUser(inputView.text.toString()))
            }
        }

        addButton = view.findViewById<ImageView>(R.id.friend_add_button_bg).apply {
            setOnClickListener {
                // Button cycle: HIDDEN moves to SEARCHING, FOUND adds the user typed in the field,
                // and SEARCHING or NOT_FOUND closes the search back to HIDDEN.
                when(state.userSearchState) {
                    UserSearchState.HIDDEN -> store.dispatch(FriendsActions.ChangeFriendAddFindState(UserSearchState.SEARCHING))
                    UserSearchState.FOUND -> store.dispatch(FriendsActions.AddFriend(inputView.text.toString()))
                    UserSearchState.SEARCHING, UserSearchState.NOT_FOUND ->  store.dispatch(FriendsActions.ChangeFriendAddFindState(UserSearchState.HIDDEN))
                }
            }
        }
    }

    override fun onChange(state: State, oldState: State?) {
        val userSearchState = state.userSearchState

        inputView.visible(userSearchState != UserSearchState.HIDDEN)
        // Hiding all three icons first means exactly one is left visible after the when below,
        // whichever state was shown before.
        addButtonStates.forEach { it.visibility = View.INVISIBLE }

        when(userSearchState) {
            UserSearchState.HIDDEN -> {
                inputView.setText("")
                inputView.hideKeyboard()
                setStrokeColor(R.color.friend_add_default_color)
                friendFindButton.visibility = View.VISIBLE
            }
            UserSearchState.SEARCHING -> {
                with(inputView) {
                    requestFocus()
                    showKeyboard()
                }
                setStrokeColor(R.color.friend_add_default_color)
                friendFindButton.visibility = View.VISIBLE
            }
            UserSearchState.FOUND -> {
                setStrokeColor(R.color.friend_add_found_color)
                friendFoundButton.visibility = View.VISIBLE
            }
            UserSearchState.NOT_FOUND -> {
                setStrokeColor(R.color.friend_add_not_found_color)
                friendNotFoundButton.visibility = View.VISIBLE
            }
        }
    }

    // Both the button image and the input background must be GradientDrawable for these casts to
    // work. The same colour is applied to both with a stroke of R.dimen.dp2 pixels.
    private fun setStrokeColor(@ColorRes colorRes: Int) {
        (addButton.drawable as GradientDrawable).apply {
            setStroke(STROKE_WIDTH, ContextCompat.getColor(requireContext(), colorRes))
        }
        (inputView.background as GradientDrawable).apply {
            setStroke(STROKE_WIDTH, ContextCompat.getColor(requireContext(), colorRes))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting to HIDDEN keeps the store from holding an open search after this screen is
        // gone, so the next instance starts closed.
        store.dispatch(FriendsActions.ChangeFriendAddFindState(UserSearchState.HIDDEN))
        inputView.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(
        val userSearchState: UserSearchState
    ) : RState
}
