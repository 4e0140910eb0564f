/*
 * Shows the name and description of one loot box chosen by id. Both values are read from the
 * store's loot box map by the state mapper passed to ConnectedFragment. onChange copies the mapped
 * state into the text views, and the close button dispatches navigation back to the loot box items
 * list.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.RState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

@SuppressLint("ValidFragment")
class LootBoxInfoFragment (val lootboxItemId: Long) : ConnectedFragment<LootBoxInfoFragment.State>({ store, _ ->
    val lootBox = store.state.lootBoxes.lootBoxes[lootboxItemId] ?: throw RuntimeException("Not found lootbox type: $lootboxItemId")
    State(lootBox.name, lootBox.description)
}) {
    private val closeButton by lazyView<ImageView>(R.id.loot_box_close_button)
    private val description by lazyView<TextView>(R.id.loot_box_description)
    private val name by lazyView<TextView>(R.id.loot_box_name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.loot_box_info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.LootBoxes.LootBoxItems()))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // description may be null, and setting null text leaves the view empty.
        description.text = state.description
        name.text = state.name
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    data class State(val name: String, val description: String?) : RState
}
