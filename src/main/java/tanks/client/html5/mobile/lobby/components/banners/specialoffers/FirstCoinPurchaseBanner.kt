/*
 * Dialog fragment offering a first coin purchase, with no store state of its own. On view creation
 * it reports itself as shown and wires two buttons: close just hides the dialog, while get opens
 * the shop's coins category, sends a statistics event with that category, and then hides the
 * dialog. Both paths dismiss through the store's dialog action rather than by removing the
 * fragment directly.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.NoState

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions
import tanks.client.lobby.redux.metrics.StatisticsSender
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * The state mapper always returns NoState, so store updates never carry data for this fragment.
 */
class FirstCoinPurchaseBanner : ConnectedFragment<NoState>({ _, _ -> NoState }) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The coin banner is recorded as shown once it shows, however it is then dismissed (its buttons or back).
        store.dispatch(FirstPurchaseBonusActions.CoinBannerShowed)
        val view = inflater.inflate(R.layout.first_coin_purchase_banner, container, false)
        view.findViewById<View>(R.id.dialog_close_button).setOnClickListener {
            close()
        }
        view.findViewById<View>(R.id.get_button).setOnClickListener {
            val sce = ShopCategoryEnum.COINS
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(sce)))
            // The category parameter is the enum constant's toString value.
            StatisticsSender.sendEvent("first_purchase_banner_get_clicked", "category", sce.toString())
            close()
        }
        return view
    }

    private fun close() {
        store.dispatch(DialogActions.Hide)
    }

    // With NoState fixed, there is nothing to react to.
    override fun onChange(state: NoState, oldState: NoState?) {
        // no-op
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
