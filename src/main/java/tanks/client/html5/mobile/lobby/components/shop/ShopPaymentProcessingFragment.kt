/*
 * Shows an animated load indicator while a payment is processed, without reading any store state:
 * the mapper always yields NoState and onChange does nothing. The animation is built from the
 * indicator's LayerDrawable and started when the view is created, then cancelled when the view is
 * destroyed.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.animation.AnimatorSet
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.minofen.redux.NoState
import com.minofen.redux.RState

import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class ShopPaymentProcessingFragment : ConnectedFragment<NoState>({ _, _ -> NoState }) {

    data class State(val show: Boolean) : RState

    // Assigned in onCreateView. onDestroyView depends on that having run.
    private lateinit var animation: AnimatorSet
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.shop_payment_processing, container, false)
        val indicator = (view.findViewById<ImageView>(R.id.indicator)).drawable as LayerDrawable
        animation = createLoadIndicatorAnimation(indicator)
        animation.start()
        return view
    }

    override fun onChange(state: NoState, oldState: NoState?) {
    }

    override fun onDestroyView() {
        // Cancelled before the superclass teardown, so the animator stops while the view still
        // exists.
        animation.cancel()
        super.onDestroyView()
    }
}
