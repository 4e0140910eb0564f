/*
 * Shows the name and HTML description of the garage item currently selected in the store, with a
 * close button that navigates back. The constructor lambda maps store state to a State of name and
 * description. onChange writes both into the layout and only then reveals the root view, which
 * onCreateView inflates hidden.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState
import com.pixplicity.htmlcompat.HtmlCompat

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions

class GarageItemDescriptionFragment: ConnectedFragment<GarageItemDescriptionFragment.State>(
    { store, _ ->
        val id = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
        val item = store.state.garage.items.getItemById(id)

        GarageItemDescriptionFragment.State(
            name = item.fullName,
            description = item.description
        )
    }
){
    data class State(
        val name: String,
        val description: String
    ): RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.garage_item_description, container, false)
        // Kept hidden until the first onChange has filled the texts, so the user never sees empty
        // fields.
        rootView.hide()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
            store.dispatch(NavigationActions.GoBack)
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // view is null before onCreateView and after the view is destroyed; a state change
        // arriving then is ignored.
        view?.let {
            it.findViewById<TextView>(R.id.item_name).text = state.name
            val descriptionTextView = it.findViewById<TextView>(R.id.item_description).apply {
                text = HtmlCompat.fromHtml(context, state.description, 0)
                // Without this movement method, links in the rendered HTML would show but not
                // respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }

            it.show()
        }
    }
}
