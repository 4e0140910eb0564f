/*
 * Base type for shop RecyclerView holders. Each subclass is typed by its adapter data and provides
 * update to bind that data, plus attach and detach hooks.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopItemAdapterDataBase

abstract class ShopItemViewHolderBase<T: ShopItemAdapterDataBase>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun update(data: T)
    abstract fun onAttached()
    abstract fun onDetached()
}
