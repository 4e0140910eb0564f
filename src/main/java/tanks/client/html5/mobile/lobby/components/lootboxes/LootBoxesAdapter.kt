/*
 * Shows loot box entries in a RecyclerView list and keeps that list in step with new data. Each
 * row view is inflated from the loot_box layout and wrapped in a LootBoxViewHolder, which gets the
 * shared parent view and the three open/close callbacks. On bind, the row's amount, type and both
 * images are copied from its LootBoxData entry. Incoming lists either replace the data outright or
 * only refresh amounts, depending on whether the entries still line up.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tanks.client.html5.mobile.lobby.components.R

class LootBoxesAdapter(
    private val parentView: View,
    private var items: List<LootBoxData>,
    private val onStartOpenBox: () -> Unit,
    private val onEndOpenBox: () -> Unit,
    private val onBoxClosed: () -> Unit
) : RecyclerView.Adapter<LootBoxViewHolder>() {

    /**
     * Every holder gets the same parentView and callbacks, so they are fixed for the whole
     * lifetime of the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LootBoxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.loot_box, parent, false)
        return LootBoxViewHolder(view, parentView, onStartOpenBox, onEndOpenBox, onBoxClosed)
    }

    /**
     * The holder's fields and images are set before bindView, so bindView sees a holder already
     * filled for this position.
     */
    override fun onBindViewHolder(holder: LootBoxViewHolder, position: Int) {
        val lootBoxData = items[position]
        holder.amount = lootBoxData.amount
        holder.type = lootBoxData.type
        holder.setOpenedImg(lootBoxData.openedImg)
        holder.setClosedImg(lootBoxData.closedImg)
        lootBoxData.bindView(holder)
    }

    override fun getItemCount(): Int = items.size

    fun getDataAtPosition(position: Int): LootBoxData = items[position]

    /**
     * A new list with a different size replaces the data and triggers a full rebind.
     */
    fun updateItems(newItems: List<LootBoxData>) {
        if (newItems.size != items.size) {
            items = newItems
            notifyDataSetChanged()
            return
        }

        // Entries are matched by position, so the same ids in a new order count as a mismatch and
        // cause a full replace. For example, ids [1,2] against [2,1] differ at index 0.
        for (i in items.indices) {
            if (items[i].id != newItems[i].id) {
                items = newItems
                notifyDataSetChanged()
                return
            }

            // Here the existing entry objects are kept, only updateAmount is called on them, and
            // this path issues no adapter notification.
            items[i].updateAmount(newItems[i].amount)
        }

    }
}
