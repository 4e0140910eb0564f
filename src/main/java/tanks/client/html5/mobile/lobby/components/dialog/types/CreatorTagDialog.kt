/*
 * Shows a dialog that lists creator tags and lets the user mount the selected one. The constructor
 * lambda rebuilds State from the store, taking the battle-loading flag and the creator-tag slice.
 * onCreateView inflates the layout and wires the close button. onViewCreated builds the list,
 * scrolls it to the mounted tag, clears any earlier selection and wires the mount button. onChange
 * then keeps the button's enabled state in step with the selection and leaves the dialog once
 * battle loading starts.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.creatortag.CreatorTagActions
import tanks.client.lobby.redux.creatortag.CreatorTagState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * The previous State argument is ignored, so every store update produces a fresh State from the
 * two fields.
 */
class CreatorTagDialog : ConnectedFragment<CreatorTagDialog.State>({ store: Store<TOState>, _: CreatorTagDialog.State? ->
    val state = store.state

    CreatorTagDialog.State(
            isLoadingBattleInProgress = state.matchmaking.matchmakingAndLoadingBattleInProgress,
            creatorTagState = state.creatorTagState
    )
}) {

    private val recyclerView by lazyView<RecyclerView>(R.id.main_menu)
    private val mountTagButton by lazyView<CornerPriceButton>(R.id.mount_creator_tag)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val creatorTag = state.creatorTagState.creatorTag
        // A null tag list is treated as empty, so both scrolling and the adapter always get a
        // list.
        val creatorTags = state.creatorTagState.creatorTags ?: listOf()
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(context)
        // If the mounted tag is missing from the list, indexOf returns -1, and that value is used
        // instead of null. For example, with tags ["a","b","c"] and "b" mounted, row 1 is placed
        // dp42 from the top.
        val scrollPosition = if (creatorTags.isNotEmpty() && creatorTag != null) {
            creatorTags.indexOf(creatorTag)
        } else {
            null
        }
        scrollPosition?.let {
            linearLayoutManager.scrollToPositionWithOffset(
                        scrollPosition,
                        (resources.getDimension(R.dimen.dp42)).toInt()
            )
        }
        recyclerView.layoutManager = linearLayoutManager

        // The adapter gets the same position, which may be null, that was used for scrolling.
        val adapter = CreatorTagsAdapter(creatorTags, scrollPosition)
        recyclerView.adapter = adapter
        recyclerView.setDivider(R.drawable.creator_tag_divider)

        // Clearing the selection each time the view is created keeps an earlier choice from
        // carrying over; onChange then disables the button.
        store.dispatch(CreatorTagActions.SelectedCreatorTag(null))

        mountTagButton.setOnClickListener {
            val selectedTag = state.creatorTagState.selectedTag
            // Mounting needs a selection that differs from the mounted tag and has at most 16
            // characters. Whatever the outcome, the dialog hides after the tap.
            if (selectedTag != null && selectedTag != state.creatorTagState.creatorTag && selectedTag.length <= 16) {
                store.dispatch(CreatorTagActions.SetCreatorTag(selectedTag))
            }
            store.dispatch(DialogActions.Hide)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.creator_tag_dialog, container, false)
        v.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
            store.dispatch(DialogActions.Hide)
        }
        return v
    }

    override fun onChange(state: State, oldState: State?) {
        // While a battle is loading, each change hides the dialog and navigates to the lobby home
        // screen.
        if (state.isLoadingBattleInProgress) {
            store.dispatch(DialogActions.Hide)
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        }

        val selectedTag = state.creatorTagState.selectedTag

        // The button is disabled both when nothing is selected and when the mounted tag is
        // reselected.
        if (selectedTag == null) {
            disableButton()
        } else if (selectedTag == state.creatorTagState.creatorTag) {
            disableButton()
        } else {
            enableButton()
        }
    }

    private fun enableButton() {
        mountTagButton.color = Color.WHITE
        mountTagButton.enable = true
    }

    // Disabling also hides the price and turns off clicks. enableButton sets enable and color
    // only.
    private fun disableButton() {
        mountTagButton.disableAndHidePrice()
        mountTagButton.color = Color.GRAY
        mountTagButton.isClickable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Being a data class, State compares equal field by field.
    data class State(
            val isLoadingBattleInProgress: Boolean,
            val creatorTagState: CreatorTagState
    ) : RState
}
