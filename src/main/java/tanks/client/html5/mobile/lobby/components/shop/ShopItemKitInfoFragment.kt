/*
 * Shows one kit package from the shop: its name, a table of the bundled items with their crystal
 * cost, the summed crystal total, a buy button and a shop tile for the item. The constructor's
 * selector copies the kit package, shop item, discount and name stored under itemId into State,
 * and onChange redraws the table, total, button and tile from each new State. onCreateView only
 * wires the back and buy buttons. The fields kitRowViews and shopItemTileView remember what the
 * last onChange added, so the next call removes exactly those views before adding fresh ones.
 */
package tanks.client.html5.mobile.lobby.components.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.shop.DiscountItem
import tanks.client.lobby.redux.shop.KitPackage
import tanks.client.lobby.redux.shop.SelectCategory
import tanks.client.lobby.redux.shop.SelectMenuCategory
import tanks.client.lobby.redux.shop.ShopItem
import tanks.client.lobby.redux.shop.ShopItems
import tanks.client.lobby.redux.shop.toFormattedString

/**
 * Every lookup in the selector is keyed by itemId, so all State fields except shopItems are null
 * when the store has no entry for that id.
 */
@SuppressLint("ValidFragment")
class ShopItemKitInfoFragment(
        val itemId: Long
) : ConnectedFragment<ShopItemKitInfoFragment.State>({ store, state -> State(
        store.state.shop.shopItems.kitPackage[itemId],
        store.state.shop.shopItems.items[itemId],
        store.state.shop.shopItems.discountItems[itemId],
        store.state.shop.shopItems,
        store.state.shop.shopItems.shopItemName[itemId]?.name
)} ) {
    // Snapshot that onChange redraws from; nullable fields stand for an item the store does not
    // know.
    data class State(
            val kitPackage: KitPackage?,
            val shopItem: ShopItem?,
            val discountItem: DiscountItem?,
            val shopItems: ShopItems,
            val shopItemName: String?
    ): RState

    // Rows added to the grid by the previous onChange, so they can be removed while the layout's
    // own children stay.
    private val kitRowViews = mutableListOf<View>()
    // Tile added to the item container by the previous onChange, or null before the first one.
    private var shopItemTileView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.shop_item_kit_info_fragment, container, false)

        view.findViewById<CornerButton>(R.id.shop_item_kit_info_back_button).setOnClickListener {
            // Goes back and then selects KITS as both the category and the menu category, so the
            // kits list is what shows after returning.
            store.dispatch(NavigationActions.GoBack)
            store.dispatch(SelectCategory(ShopCategoryEnum.KITS))
            store.dispatch(SelectMenuCategory(ShopCategoryEnum.KITS))
        }

        view.findViewById<CornerPriceButton>(R.id.shop_item_kit_info_buy_button).setOnClickListener {
            // Does nothing if the store has no shop item; otherwise starts payment for quantity 1
            // with SHOP as the source.
            state.shopItem?.let { shopItem ->
                ShopItemsFragment.initPayment(store, shopItem, 1, PurchaseSourceCategory.SHOP)
            }
        }

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // onChange can be called when no view exists, and then nothing is drawn.
        val view = view ?: return

        val kitRowsLayout = view.findViewById<GridLayout>(R.id.shop_item_kit_info_table_items_kit)
        var totalPrice = 0
        // Without this removal, each state change would append a second copy of every row.
        kitRowViews.forEach { kitRowsLayout.removeView(it) }
        kitRowViews.clear()
        state.kitPackage?.itemsInfo?.let { kitPackageItemInfo ->
            kitPackageItemInfo.forEach {
                // For example, count 3 at 50 crystals gives a row price of 150, which is also
                // added to the total.
                val rowPrice = it.count * it.crystalPrice
                val row = ShopItemKitInfoTableRow(view.context, it.itemName, it.count, rowPrice)
                kitRowsLayout.addView(row)
                kitRowViews.add(row)
                totalPrice += rowPrice
            }
        }

        view.findViewById<TextView>(R.id.shop_item_kit_info_name).text = state.shopItemName
        // Stays 0 when the kit package or its item list is missing.
        view.findViewById<TextView>(R.id.shop_item_kit_info_total_price).text = totalPrice.toString()

        val buyButton = view.findViewById<CornerPriceButton>(R.id.shop_item_kit_info_buy_button)
        // Price text is empty when there is no shop item.
        buyButton.price = state.shopItem?.let { it.price.toFormattedString(it.roundingPrecision, it.currencyName) } ?: ""
        buyButton.isSellingForCoin = state.shopItem?.isSellingForCoin ?: false
        // Crystal selling is shown only when the item is sold for crystals and its price is not
        // 0.0; a price of 0.0 gives false.
        buyButton.isSellingForCrystal = if (state.shopItem?.isSellingForCrystal == true) state.shopItem?.price != 0.0 else false

        val shopItem = ShopItemGarage(
                view.context,
                state.shopItem,
                state.discountItem,
                state.shopItemName,
                state.shopItem?.let {
                    it.price.toFormattedString(it.roundingPrecision, it.currencyName)
                } ?: "",
                state.shopItem?.let {
                    if (it.originalPrice != it.price) {
                        it.originalPrice.toFormattedString(it.roundingPrecision, it.currencyName)
                    } else {
                        null
                 }
            }
        )
        val shopItemContainer = view.findViewById<ConstraintLayout>(R.id.shop_item_kit_info_item_container)
        // The old tile is removed before the new one is added, so the container holds only one
        // tile.
        shopItemTileView?.let { shopItemContainer.removeView(it) }
        shopItemContainer.addView(shopItem)
        shopItemTileView = shopItem
        // clone keeps the container's existing constraints, and the tile is then pinned to all
        // four edges of the container.
        ConstraintSet().apply {
            clone(shopItemContainer)
            connect(shopItem.id, ConstraintSet.START, R.id.shop_item_kit_info_item_container, ConstraintSet.START)
            connect(shopItem.id, ConstraintSet.END, R.id.shop_item_kit_info_item_container, ConstraintSet.END)
            connect(shopItem.id, ConstraintSet.TOP, R.id.shop_item_kit_info_item_container, ConstraintSet.TOP)
            connect(shopItem.id, ConstraintSet.BOTTOM, R.id.shop_item_kit_info_item_container, ConstraintSet.BOTTOM)
        }.applyTo(shopItemContainer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
