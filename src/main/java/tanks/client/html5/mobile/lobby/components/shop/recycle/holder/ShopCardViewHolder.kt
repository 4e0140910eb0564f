/*
 * Binds a card row by building a fresh CommonShowcaseItem over the row's view on every update,
 * then forwarding attach and detach events to it.
 */
package tanks.client.html5.mobile.lobby.components.shop.recycle.holder

import android.view.View
import tanks.client.html5.mobile.lobby.components.shop.CommonShowcaseItem
import tanks.client.html5.mobile.lobby.components.shop.recycle.data.ShopCardAdapterData

class ShopCardViewHolder(view: View): ShopItemViewHolderBase<ShopCardAdapterData>(view) {

    private lateinit var item: CommonShowcaseItem

    override fun update(data: ShopCardAdapterData) {
        item = CommonShowcaseItem(itemView, data.shopCard, data.shopItem)
        item.update()
    }

    /**
     * update must run before onAttached or onDetached, because item is lateinit and throws until
     * it is set.
     */
    override fun onAttached() {
        item.onAttached()
    }

    override fun onDetached() {
        item.onDetached()
    }

}
