/*
 * Shows a fixed dialog body, inflated from the not_enough_coin layout, with no store data behind
 * it.
 */
package tanks.client.html5.mobile.lobby.components.shop.coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.NoState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

/**
 * The state mapper ignores both arguments and always returns NoState, so onChange has nothing to
 * react to.
 */
class NotEnoughCoinDialog : ConnectedFragment<NoState>({ _, _ -> NoState }) {

    override fun onChange(state: NoState, oldState: NoState?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false returns the view unattached.
        return inflater.inflate(
            R.layout.not_enough_coin,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
