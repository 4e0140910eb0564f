/*
 * Binds a category header row: its name, its description, a link that dispatches an action to open
 * the container probabilities dialog, and an optional bonus view. The bonus view is tagged and
 * looked up on each bind, so a recycled row gains or loses it as the new data requires.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import alternativa.ServiceDelegate
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCategoryAdapterData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

/**
 * Tag that marks the inflated bonus view so that later binds can find it.
 */
const val BONUS_VIEW = "BONUS_VIEW"

class ShopCategoryViewHolder(
    val view: View,
): ShopItemViewHolderBase<ShopCategoryAdapterData>(view) {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun update(data: ShopCategoryAdapterData) {
        view.findViewById<TextView>(R.id.shop_categories_name).text = data.name
        view.findViewById<TextView>(R.id.shop_categories_description).text = data.description
        val containersProbabilities = view.findViewById<TextView>(R.id.containers_probabilities)
        // The string resource is parsed as HTML in compact mode, so its markup renders as styling.
        containersProbabilities.text = HtmlCompat.fromHtml(
            view.context.getString(R.string.show_containers_probabilities),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        containersProbabilities.visibleOrGone(data.isShowContainersProbabilities)

        // Each bind sets a new listener, which replaces the one from any earlier bind.
        containersProbabilities.setOnClickListener {
            gateway.dispatch(DialogActions.Show(DialogType.CONTAINERS_PROBABILITIES))
        }

        val container: LinearLayout = view.findViewById(R.id.content)
        val bonusView = container.findViewWithTag<View>(BONUS_VIEW)
        if (data.bonusLayout != null) {
            // Inflate only when no tagged view exists, so a rebound row never gets a second bonus
            // view.
            if (bonusView == null) {
                val itemView = LayoutInflater.from(view.context)
                    .inflate(data.bonusLayout, container, false)
                itemView.tag = BONUS_VIEW
                // Sets a fixed size from the dp132 and dp62 dimensions, replacing the params that
                // the inflated layout got from its container.
                itemView.layoutParams = LinearLayout.LayoutParams(
                    view.resources.getDimension(R.dimen.dp132).toInt(),
                    view.resources.getDimension(R.dimen.dp62).toInt()
                )
                container.addView(itemView)
            }
        } else if (bonusView != null) {
            // A recycled row that showed a bonus view loses it when the new category has no bonus
            // layout.
            container.removeView(bonusView)
        }
    }

    override fun onAttached() = Unit
    override fun onDetached() = Unit

}
