/*
 * Shows one garage kit: the constructor lambda builds a State from the store's garage slice, and
 * onChange draws the kit's name, its prices, a table of the items it holds, and a buy button. The
 * lambda throws when no item is selected, takes purchase data for one unit, and pairs each KitItem
 * with its GarageItem. onChange acts only while the KIT category is current, and it may redirect
 * the selection instead of drawing. Buying opens a confirm dialog whose callback sends the
 * purchase and then navigates.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.minofen.redux.RState
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageSelectItem
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.garage.KitItem
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GarageKitInfoFragment : GarageItemInfoFragment<GarageKitInfoFragment.State>({ store, _ ->
    val garage = store.state.garage

    /**
     * The state can't be built without a selected item, so this fails at once instead of drawing
     * an empty screen.
     */
    if (garage.currentItemId == null) throw RuntimeException("currentItemId is null")

    val items = garage.items
    val item = items.getItemById(garage.currentItemId)
    val currentCategory = garage.currentCategory
    /**
     * Quantity 1 matches purchase(), which buys one unit at this discounted price.
     */
    val purchaseData = items.getPurchaseData(item.id, 1)

    val kit = item.kit
    val kitItems = kit?.items

    /**
     * This is null when the item has no kit or the kit has no item list, and onChange then draws
     * an empty table.
     */
    val sections = if (kit != null && kitItems != null) {
        val collectedItems = kitItems.map {
            it to garage.items.getItemById(it.id)
        }
        collectedItems.toMap()
    } else {
        null
    }

    State(
        currentCategory, item, purchaseData, sections,
        garage.items.selectByCategorySorted(item.viewCategory).map { it.current }
    )
}) {
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    private val buyButton: CornerPriceButton by lazyView(R.id.buy_button)
    // This is a getter rather than lazy because createTable inflates a new table on each change,
    // so a cached reference would point at a removed view.
    private val kitItemsTable: GridLayout get() = view!!.findViewById(R.id.kit_items)
    private val kitItemsTableContainer: ViewGroup by lazyView(R.id.kit_items_container)
    private val itemName: TextView by lazyView(R.id.item_name)
    private val itemPrice: TextView by lazyView(R.id.item_price)
    private val itemOldPrice: TextView by lazyView(R.id.item_old_price)

    data class State(
        val currentCategory: ItemViewCategoryEnum,
        val item: GarageItem,
        val purchaseData: ItemPurchaseData,
        val kitItems: Map<KitItem, GarageItem>?,
        val categoryItems: List<GarageItem>
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_kit_info, container, false)
        // The layout is hidden until onChange has filled it with kit data.
        view.findViewById<View>(R.id.info_button).nonDisplay()
        view.hide()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The state is read on click, so the dialog shows the latest item and price.
        buyButton.setOnClickListener {
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm),
                state.item.fullName, state.purchaseData.priceWithDiscount, state.purchaseData.currency,
                ::purchase
            )
        }
    }

    private fun purchase() {
        // The purchase is sent before navigation, so the item info screen opens after the buy has
        // been sent.
        store.dispatch(GarageItemBought(state.item, 1, state.purchaseData.priceWithDiscount))
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.item.viewCategory)))
    }

    override fun onChange(state: State, oldState: State?) {
        // Changes are ignored while another category is shown.
        if (state.currentCategory != ItemViewCategoryEnum.KIT) return

        // For example, if categoryItems is [A, B] and the item is C, A is selected and this
        // returns; the next onChange draws A. An empty list keeps the current item.
        if (state.categoryItems.isNotEmpty() && !state.categoryItems.contains(state.item)) {
            store.dispatch(GarageSelectItem(state.categoryItems[0].id))
            return
        }

        buyButton.show()

        itemName.text = state.item.fullName

        itemOldPrice.text = state.purchaseData.priceWithoutDiscount.toString()
        itemPrice.text = state.purchaseData.priceWithDiscount.toString()
        itemOldPrice.visibleOrGone(state.purchaseData.isDiscounted())
        // ORing the flag leaves it set only once, however often onChange runs.
        itemOldPrice.paintFlags = itemOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        buyButton.setPurchaseData(state.purchaseData)

        createTable()

        // Each row shows the contained item's undiscounted price times its count. For example, 50
        // with count 3 gives "150", and a countable item is named with " x3".
        state.kitItems?.forEach {
            var name = it.value.fullName

            if (it.value.countable) {
                name += " x${it.key.count}"
            }

            addPropertiesRow(name, (it.value.priceWithoutDiscount * it.key.count).toString())
        }

        showNeedRankLabelIfNeed(false, state.purchaseData, buyButton)

        // The view is shown only after every field and row has been set.
        view?.show()
    }

    private fun createTable() {
        // Dropping the old table keeps rows from piling up across changes.
        kitItemsTableContainer.removeAllViews()
        View.inflate(requireContext(), R.layout.garage_kit_info_table, kitItemsTableContainer)
    }

    private fun addPropertiesRow(kitItemName: String, kitItemPrice: String) {
        View.inflate(requireContext(), R.layout.garage_kit_info_table_row, kitItemsTable)

        setCellText(R.id.kit_item_name, kitItemName)
        setCellText(R.id.kit_item_price, kitItemPrice)
    }

    // findViewById returns the first view with this id inside the table. Earlier rows have had
    // their ids cleared, so this reaches the newest row, which depends on both cells of every row
    // passing through here.
    private fun setCellText(cellId: Int, text: String) {
        kitItemsTable.findViewById<TextView>(cellId).also {
            it.text = text
            // Clear the id so the next inflated row's cell is found instead
            it.id = 0
        }
    }
}
