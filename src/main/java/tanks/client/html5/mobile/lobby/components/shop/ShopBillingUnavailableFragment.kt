/*
 * Shows the static billing-unavailable layout inside the store-connected fragment base. It maps
 * every state to NoState and has an empty onChange, so store updates never change what it shows.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.NoState
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment

class ShopBillingUnavailableFragment :
    ConnectedFragment<NoState>(mapStateToProps = {_, _ -> NoState}) {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.shop_billing_unavailable, container, false)

        return view
    }

    // There is nothing to update, since the mapped state never changes.
    override fun onChange(state: NoState, oldState: NoState?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
