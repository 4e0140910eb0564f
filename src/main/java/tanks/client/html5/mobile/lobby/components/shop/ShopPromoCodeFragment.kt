/*
 * Shows a promo code input, a send button and a status label tied to the shop's promo code status
 * in the store. The constructor lambda maps store state to State, and each change reaches
 * onChange, which updates the label. Clicking the button dispatches the typed code. Creating the
 * view dispatches PromoCodeResetStatus once, after the click listener is set. Views are looked up
 * lazily by id, so they are only touched after onCreateView has inflated the layout.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.shop.PromoCodeResetStatus
import tanks.client.lobby.redux.shop.PromoCodeStatus
import tanks.client.lobby.redux.shop.SendPromoCodeForActivate

/**
 * Only the promo code status is picked from the store, so only changes to that status produce a
 * new State.
 */
class ShopPromoCodeFragment : ConnectedFragment<ShopPromoCodeFragment.State>({ store, _ ->
    State(store.state.shop.promoCode.promoCodeStatus)
}) {

    data class State(
        val promoCodeStatus: PromoCodeStatus,
    ) : RState

    private val sendPromoCodeButton by lazyView<CornerButton>(R.id.shop_promo_code_enter)
    private val promoCodeInput by lazyView<EditText>(R.id.shop_promo_code_input)
    private val promoCodeStatus by lazyView<TextView>(R.id.shop_promo_code_status)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.shop_promocode_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sendPromoCodeButton.setOnClickListener {
            // The text is sent as typed, with no trimming or empty check, so an empty field
            // dispatches an empty string.
            val promoCode = promoCodeInput.text.toString()

            store.dispatch(SendPromoCodeForActivate(promoCode))
        }

        store.dispatch(PromoCodeResetStatus)
    }

    override fun onChange(state: State, oldState: State?) {

        // The label is hidden only for NONE and shown for every other status.
        promoCodeStatus.visible(state.promoCodeStatus != PromoCodeStatus.NONE)

        // The enum constant's name itself becomes the label text.
        promoCodeStatus.text = state.promoCodeStatus.name
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
