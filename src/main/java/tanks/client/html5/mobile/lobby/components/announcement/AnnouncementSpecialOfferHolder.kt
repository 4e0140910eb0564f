package tanks.client.html5.mobile.lobby.components.announcement

import android.view.View

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.banners.BannersActions

/**
 * The special offer's entry in the announcement strip: a tap shows the offer's banner again.
 */
class AnnouncementSpecialOfferHolder(private val view: View, val store: Store<TOState>) : AnnouncementBaseHolder(view) {

    override fun onBind(id: Long) {
        view.setOnClickListener {
            // The offer is looked up on tap, so a strip left open after the offer ended shows nothing.
            val offer = store.state.specialOffers.specialOffer?.takeIf { it.itemId == id } ?: return@setOnClickListener
            offer.banner?.let { store.dispatch(BannersActions.ShowBanner(it)) }
        }
    }

    override fun onAttached() {
    }

    override fun onDetached() {
    }
}
