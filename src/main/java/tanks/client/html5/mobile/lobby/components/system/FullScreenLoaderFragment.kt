/*
 * Shows a full-screen loading indicator whose layered drawable animates from view creation until
 * the view is torn down. The store mapping ignores both inputs and returns NoState, so onChange
 * has nothing to react to.
 */
package tanks.client.html5.mobile.lobby.components.system

import android.animation.AnimatorSet
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.minofen.redux.NoState

import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class FullScreenLoaderFragment : ConnectedFragment<NoState>({ _, _ -> NoState }) {

    lateinit var animation: AnimatorSet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.full_screen_loader, container, false)

        val loader = view.findViewById<ImageView>(R.id.indicator)
        // The cast needs the indicator's drawable to be a LayerDrawable, or inflation fails with a
        // ClassCastException.
        val drawable = loader.drawable as LayerDrawable

        animation = createLoadIndicatorAnimation(drawable)
        animation.start()

        return view
    }

    override fun onDestroyView() {
        // Cancelling stops the running animation, which holds the drawable.
        animation.cancel()
        super.onDestroyView()
    }

    override fun onChange(state: NoState, oldState: NoState?) {}

}
