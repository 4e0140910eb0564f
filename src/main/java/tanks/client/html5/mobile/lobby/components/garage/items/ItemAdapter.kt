/*
 * Binds the fragment's State list to grid rows, creating one ItemViewHolder per inflated cell. The
 * state field must be assigned before the first layout because item count and binding both read
 * it. All holders share the one gateway resolved through ServiceDelegate, and each holder is told
 * when its view leaves the window.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.ServiceDelegate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
    lateinit var state: GarageListItemsFragment.State

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.garage_list_item, parent, false)
        return ItemViewHolder(view, gateway)
    }

    /**
     * The count comes straight from the current State, so it must match what was last notified.
     */
    override fun getItemCount() = state.itemsInCategory.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.update(state.itemsInCategory[position])
    }

    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Lets the holder release its view data handler once the row is off screen.
        holder.onRemove()
    }
}
