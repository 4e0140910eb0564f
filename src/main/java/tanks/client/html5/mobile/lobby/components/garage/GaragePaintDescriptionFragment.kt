/*
 * Extends the paint fragment so that it also shows the selected paint's HTML description. The view
 * starts hidden and is shown only after the first state whose category is PAINT. The info button
 * inherited from the parent is switched off here.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pixplicity.htmlcompat.HtmlCompat

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R

class GaragePaintDescriptionFragment: GaragePaintFragment() {
    private val descriptionTextView: TextView by lazyView(R.id.item_description)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.garage_paint_description, container, false).apply {
            hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        infoButton.nonDisplay()
    }

    override fun onChange(state: State, oldState: State?) {
        // For other categories the update is skipped entirely, including the parent's, so the last
        // paint shown stays on screen.
        if (state.currentCategory != ItemViewCategoryEnum.PAINT) return
        descriptionTextView.text = HtmlCompat.fromHtml(requireContext(), state.currentItem.description, 0)
        // Without this movement method, links in the parsed HTML would render but could not be
        // tapped.
        descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        // The parent renders the item only after the description is set, and the view becomes
        // visible only after that.
        super.onChange(state, oldState)
        view?.show()
    }
}
