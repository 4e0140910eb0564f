/*
 * Builds a confirmation dialog for the shop item held as itemForPurchase in the store state.
 * onCreateView reads the state once: it sets the buy button's currency flags and price, the title
 * and message text, and adds one row per good of the item's shop card to a grid. The buy button
 * hides the dialog first and then dispatches a coin or crystal purchase of one unit, while the
 * close button only hides it. onChange is empty, so later state changes do not refresh a view that
 * is already built.
 */
package tanks.client.html5.mobile.lobby.components.shop

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.shop.Categories
import tanks.client.lobby.redux.shop.ProcessPurchaseForCoin
import tanks.client.lobby.redux.shop.ProcessPurchaseForCrystal
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.displayPrice

class PurchaseShopCardConfirmationFragment :
    ConnectedFragment<PurchaseShopCardConfirmationFragment.State>(mapStateToProps = {
        state, _ -> State(state.state.shop.itemForPurchase, state.state.shop.shopItems, state.state.shop.shopCategories)
    }) {

    private val localizationService by ServiceDelegate(LocalizationService::class, null)

    data class State(
        val purchasingItem: ShopItem?, val shopItems: ShopItems, val shopCategories: Categories
    ): RState

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.purchase_shop_card_confirmation, container, false)

        val buyButton = view.findViewById<CornerPriceButton>(R.id.shop_item_showcase_buy_button)
        // With no item set, the coin flag is false.
        buyButton.isSellingForCoin = state.purchasingItem?.isSellingForCoin ?: false
        // The crystal flag needs both a crystal-selling item and a price other than 0.0, so a free
        // item leaves it false.
        buyButton.isSellingForCrystal = state.purchasingItem?.isSellingForCrystal == true && state.purchasingItem?.price != 0.0
        state.purchasingItem?.let { item -> buyButton.price = displayPrice(item, state.shopItems, localizationService) }

        buyButton.setOnClickListener{
            store.dispatch(DialogActions.Hide)
            // The two checks are independent: an item flagged for both coin and crystal dispatches
            // both purchases, each with quantity 1 and the SHOP source.
            state.purchasingItem?.let { item ->
                if (item.isSellingForCoin) {
                    store.dispatch(ProcessPurchaseForCoin(item, 1, PurchaseSourceCategory.SHOP))
                }
                if (item.isSellingForCrystal) {
                    store.dispatch(ProcessPurchaseForCrystal(item, 1, PurchaseSourceCategory.SHOP))
                }
            }
        }

        val dialogBlock = view.findViewById<ConstraintLayout>(R.id.dialog_block)
        val dialogBlockLayoutParams = dialogBlock.layoutParams
        // Fixes the dialog block to the dp378 by dp270 dimension sizes, overriding whatever size
        // the layout gives it.
        dialogBlockLayoutParams.width = resources.getDimension(R.dimen.dp378).toInt()
        dialogBlockLayoutParams.height = resources.getDimension(R.dimen.dp270).toInt()



        val closeButton = view.findViewById<View>(R.id.dialog_close_button)
        closeButton.setOnClickListener {
            store.dispatch(DialogActions.Hide)
        }

        state.purchasingItem?.let { item ->
            val title = view.findViewById<TextView>(R.id.title)
            // Coin wins over crystal when both flags are set, and an item with neither gets an
            // empty title.
            title.text = when {
                item.isSellingForCoin -> localizationService.getText(R.string.purchase_by_coin_confirmation_title)
                item.isSellingForCrystal -> localizationService.getText(R.string.purchase_by_crystal_confirmation_title)
                else -> ""
            }

            val message = view.findViewById<TextView>(R.id.message)
            message.text = localizationService.getText(R.string.purchase_confirmation)

            val itemsGrid = view.findViewById<GridLayout>(R.id.items_grid)
            // Cards are looked up by the item id; a missing card or a null goodInfo leaves the
            // grid empty.
            val card = state.shopItems.shopCards[item.id]
            card?.goodInfo?.forEach { goodInfo ->
                val row = ShopCardItemRowLayout(
                    view.context, goodInfo.name, goodInfo.count)
                itemsGrid.addView(row)
            }
        }

        return view
    }

    override fun onChange(state: State, oldState: State?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
