/*
 * Supplies announcement previews to a RecyclerView and picks a layout and holder for each preview
 * type. Adapter positions map back into the data list by modulo. The lateinit data list must be
 * assigned before the RecyclerView queries the adapter. Binding passes only an item id, and each
 * holder looks its content up in the store state. Attach and detach events are forwarded so
 * holders can start and stop their countdowns.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.Store

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class AnnouncementAdapter(val store: Store<TOState>) : RecyclerView.Adapter<AnnouncementBaseHolder>() {

    lateinit var data: List<AnnouncementPreviewItem>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnouncementBaseHolder {
        // viewType is the enum ordinal returned by getItemViewType, so indexing values() recovers
        // the type. CARD_SPECIAL_OFFER and all other types share announcement_item and differ only
        // in their holder.
        val view = when (AnnouncementPreviewType.values()[viewType]) {
            AnnouncementPreviewType.SPECIAL_OFFER -> LayoutInflater.from(parent.context).inflate(R.layout.special_offer_home_screen_button, parent, false)
            AnnouncementPreviewType.CARD_SPECIAL_OFFER -> LayoutInflater.from(parent.context).inflate(R.layout.announcement_item, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.announcement_item, parent, false)
        }
        return when (AnnouncementPreviewType.values()[viewType]) {
            AnnouncementPreviewType.SPECIAL_OFFER -> AnnouncementSpecialOfferHolder(view, store)
            AnnouncementPreviewType.CARD_SPECIAL_OFFER -> AnnouncementCardSpecialOfferHolder(view, store)
            else -> AnnouncementHolder(view, store)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[getPositionInList(position)].type.ordinal
    }

    // With three or more items the list wraps around and scrolls endlessly.
    override fun getItemCount(): Int {
        return if (data.size < 3) data.size else Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: AnnouncementBaseHolder, position: Int) {
        holder.onBind(data[getPositionInList(position)].id)
    }

    private fun getPositionInList(position: Int): Int {
        // Modulo folds the virtual position back into the list, so with 4 items position 10 gives
        // 2. An empty list makes getItemCount return 0.
        return position % data.size
    }

    override fun onViewAttachedToWindow(holder: AnnouncementBaseHolder) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: AnnouncementBaseHolder) {
        holder.onDetached()
    }
}
