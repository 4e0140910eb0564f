/*
 * Shows the lobby loading indicator by inflating the lobby_loader layout and starting the shared
 * load animation on its layered drawable. The animation runs from onCreateView until onDestroyView
 * cancels it. The store mapping always yields NoState, so store changes cause no view updates.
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
import com.minofen.redux.RState

import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class LobbyLoaderFragment : ConnectedFragment<NoState>({ store, _ -> NoState }) {

    lateinit var animation: AnimatorSet

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.lobby_loader, container, false)

        val loader = view.findViewById<ImageView>(R.id.indicator)
        // The indicator's drawable must be a LayerDrawable, or this cast throws.
        val drawable = loader.drawable as LayerDrawable

        animation = createLoadIndicatorAnimation(drawable)
        animation.start()

        return view
    }

    override fun onDestroyView() {
        // The animation is cancelled before the view goes away, so it no longer drives the
        // drawable.
        animation.cancel()
        super.onDestroyView()
    }

    override fun onChange(state: NoState, oldState: NoState?) {}

    data class State(val show: Boolean) : RState
}
