/*
 * Starter-pack variant of the time-limited offer: it fills the shared dialog with the starter-pack
 * body, a title, and the countdown, contents and price of the current special offer from the
 * store.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import tanks.client.html5.mobile.lobby.components.R

@SuppressLint("ValidFragment")
class StarterPackFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val content = setContent(R.layout.time_limited_starter_pack)
    setTitle(R.string.starter_pack_fragment_header)

    // With no special offer in the store, only the title and body are set, and there is no timer,
    // contents or price.
    val specialOffer = store.state
        .specialOffers
        .specialOffer
    if (specialOffer != null) {
      // A null endTime passes 0, so setTimer subtracts the current time from zero.
      setTimer(specialOffer.endTime ?: 0L)
      initCrystalAndSupply(content, specialOffer)
      initPrice(specialOffer)
    }
    // Called last, after the content is filled; the parent then records the offer as shown and
    // wires the close action.
    super.onViewCreated(view, savedInstanceState)
  }

}
