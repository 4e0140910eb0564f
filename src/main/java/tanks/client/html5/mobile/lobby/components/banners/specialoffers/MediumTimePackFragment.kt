/*
 * Shows the medium time-limited pack offer. It sets its layout and title first. Only when the
 * store holds a special offer does it set the timer, the crystal and supply section, the price and
 * a paint preview image.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import tanks.client.html5.mobile.lobby.components.R

@SuppressLint("ValidFragment")
class MediumTimePackFragment(isShownFromBanner: Boolean = false) : TimeLimitedSpecialOffer(isShownFromBanner) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = setContent(R.layout.time_limited_medium_pack)
        setTitle(R.string.medium_pack_title)

        store.state.specialOffers.specialOffer?.let {
            setTimer(it.endTime ?: 0)
            initCrystalAndSupply(content, it)
            initPrice(it)
            initPaintPreview(content)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The preview image is loaded only when the store holds painPreview; otherwise the image view
     * is left untouched.
     */
    private fun initPaintPreview(material: View) {
        val paintPreview = material.findViewById<ImageView>(R.id.special_offer_paint_preview)
        store.state.specialOffers.painPreview?.let { bitmap ->
            bitmap.loadImageFromUIThread {
                paintPreview.setImageBitmap(it.data)
            }
        }
    }
}
