/*
 * Shows the progress pack offer. The crystal and loot box counts come from the shop's special kit
 * package that matches the current offer's item id, and the timer and price are set as well.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import tanks.client.html5.mobile.lobby.components.R

@SuppressLint("ValidFragment")
class ProgressPackFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = setContent(R.layout.time_limited_progress)
        setTitle(R.string.so_progress_title)
        store.state.specialOffers.specialOffer?.let {
            // If no package matches the item id, both counts show 0.
            val skp = store.state.shop.shopItems.specialKitPackage[it.itemId]
            content.findViewById<TextView>(R.id.crystal_count).text = (skp?.crystalsAmount ?: 0).toString()
            content.findViewById<TextView>(R.id.lootbox_count).text = (skp?.itemsCount ?: 0).toString()
            setTimer(it.endTime ?: 0)
            initPrice(it)
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
