/*
 * Hosts the loot box screens and chooses which child fragment fills loot_box_container. The
 * selector reduces the store to the current screen id and a flag that is true once the store's
 * loot box collection has any entry. Until that flag is true, onChange does nothing, so no child
 * is shown before loot boxes load. After that, the screen id picks either the item list or the
 * info page for one box, and any other screen leaves the container as it is.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import tanks.client.android.ui.extension.replace
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

/**
 * The store is read on every selection, so State is rebuilt from the current screen and loot box
 * data each time.
 */
class LootBoxesFragment : ConnectedFragment<LootBoxesFragment.State>({ st, _ ->
    State(
        screenId = st.state.screen.current,
        isLoadedLootBoxes = st.state.lootBoxes.lootBoxes.isNotEmpty()
    )
}) {
    data class State(
        val screenId: ScreenId,
        val isLoadedLootBoxes: Boolean
    ) : RState

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.loot_boxes_fragment, container, false)

        return view
    }

    // Each call while loaded builds a new child fragment instance and swaps it in, so a child's
    // own state does not survive a replace.
    override fun onChange(state: State, oldState: State?) {
        if (state.isLoadedLootBoxes) {
            val fragment: ConnectedFragment<*>? = when (state.screenId) {
                is NavigationRoot.Lobby.LootBoxes.LootBoxItems -> {
                    LootBoxItemsFragment()
                }

                is NavigationRoot.Lobby.LootBoxes.LootBoxInfo -> {
                    // The info screen carries the box id, which is passed straight to the new
                    // child.
                    LootBoxInfoFragment(state.screenId.idBox)
                }

                else -> {
                    null
                }
            }
            fragment?.let {
                replace(R.id.loot_box_container, it)
            }
        }
    }

    // The override only calls super, so view teardown is left entirely to ConnectedFragment.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
