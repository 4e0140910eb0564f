/*
 * Renders the static header row of the shop showcase. All work happens in onAttached, and update
 * does nothing. The title and description come from string resources. A tappable
 * containers-probabilities link opens the matching dialog through the Redux gateway. The link's
 * visibility reads store state only when the row is attached, so a later change to that state
 * takes effect only on the next attach.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import alternativa.ServiceDelegate
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopShowcaseCategoryAdapterData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

class ShopShowcaseCategoryViewHolder(val view: View) : ShopItemViewHolderBase<ShopShowcaseCategoryAdapterData>(view) {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun onAttached() {
        view.findViewById<AppCompatTextView>(R.id.shop_showcase_category_name).text =
            view.context.getString(R.string.showcase_title)
        view.findViewById<TextView>(R.id.shop_showcase_category_description).text =
            view.context.getString(R.string.showcase_description)
        // The link text is HTML in a string resource and is parsed in compact mode.
        view.findViewById<TextView>(R.id.containers_probabilities).apply {
            text = HtmlCompat.fromHtml(
                view.context.getString(R.string.show_containers_probabilities),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            // A missing containersProbabilities, or showProbabilities being false, hides the link.
            visibleOrGone(gateway.store.state.lootBoxes.containersProbabilities?.showProbabilities == true)
            setOnClickListener { gateway.dispatch(DialogActions.Show(DialogType.CONTAINERS_PROBABILITIES)) }
        }
    }

    override fun onDetached() {}

    /**
     * The header takes nothing from its adapter data, so binding is a no-op.
     */
    override fun update(data: ShopShowcaseCategoryAdapterData) {}
}
