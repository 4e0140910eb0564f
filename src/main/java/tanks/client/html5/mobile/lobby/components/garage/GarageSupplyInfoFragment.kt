/*
 * Shows one garage supply item: its name, then either a property table or an HTML description, and
 * then either an amount field with a buy button or a link to the shop. The constructor lambda maps
 * store state into State, and onChange redraws the whole view from that State and then reveals the
 * view that onCreateView hid. Editing the amount runs checkAvailableBuyButton, which stores the
 * amount and refreshes the price. The buy button opens a confirm dialog, and purchase is its
 * callback. Some tutorial steps pin the amount or press buy automatically.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import com.pixplicity.htmlcompat.HtmlCompat
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.garage.SetInventoryBuyAmount
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GarageSupplyInfoFragment
    : GarageItemInfoFragment<GarageSupplyInfoFragment.State>({ store, _ ->
        if (store.state.garage.currentItemId == null) {
            // Reaching this screen without a selected item is a hard failure, which is why the
            // lookup below can use !!.
            throw RuntimeException("currentItemId is null")
        }

        State(
                currentCategory = store.state.garage.currentCategory,
                item = store.state.garage.items.getItemById(store.state.garage.currentItemId!!),
                currentStep = store.state.lobbyTutorialState.currentStep
        )
    }) {
    private val localeService by ServiceDelegate(LocalizationService::class)

    private val infoButton by lazyView<View>(R.id.info_button)
    private val buyButton by lazyView<CornerPriceButton>(R.id.buy_button)
    private val itemNameTextView by lazyView<TextView>(R.id.item_name)
    private val amountInput by lazyView<EditText>(R.id.amount_input)
    private val inputLayout by lazyView<ConstraintLayout>(R.id.garage_item_amount_input)
    private val buyInShopButton by lazyView<CornerButton>(R.id.buy_in_shop_button)
    private val propertiesTableContainer by lazyView<ViewGroup>(R.id.properties_container)

    // This looks the table up again on every access, so it finds the table that createTable
    // inflated during the current onChange. The !! throws if the view does not exist.
    private val propertiesTable
        get() = view!!.findViewById<ViewGroup>(R.id.properties)

    // Empty, non-numeric or out-of-range text such as "" or "99999999999" becomes 0, and every buy
    // path treats 0 as nothing to buy.
    private val supplyAmount get() = amountInput.text.toString().toIntOrNull() ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.garage_supply_info, container, false)
        // The view stays hidden until onChange fills it and calls show, so a half-built screen is
        // never displayed.
        v.hide()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        amountInput.addTextChangedListener {
            checkAvailableBuyButton()
        }

        infoButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemDescription()))
        }

        buyButton.setOnClickListener {
            // With an amount of 0, a click does nothing. The dialog shows the name, the count and
            // the discounted total, for example "Name x5".
            if (supplyAmount > 0) {
                val priceData = getPriceData(supplyAmount)
                ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                    requireActivity().applicationContext,
                    localeService.getText(R.string.purchase_confirm),
                    "${state.item.fullName} x$supplyAmount", priceData.priceWithDiscount, priceData.currency, ::purchase)
            }
        }

        buyInShopButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.GOLD_BOXES)))
        }

        // This is set once from rank when the view is created. For droppable gold, onChange later
        // overrides it with isAvailable.
        buyInShopButton.enable = state.item.isAvailableByRank()
    }

    private fun getPriceData(amount: Int): ItemPurchaseData {
        // The price comes from the store's item list for the given amount, so it can change with
        // the quantity and not only by multiplying one unit's price.
        return (store.state as TOState).garage.items.getPurchaseData(state.item.id, amount)
    }

    private fun purchase() {
        // The amount and price are read again when the purchase is confirmed, so they match the
        // field at that moment.
        store.dispatch(GarageItemBought(state.item, supplyAmount, getPriceData(supplyAmount).priceWithDiscount))
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.item.viewCategory)))
    }

    override fun onChange(state: State, oldState: State?) {
        // For any category other than INVENTORY, onChange returns early. The view is left as it
        // was, or hidden if it has never been drawn.
        if (state.currentCategory != ItemViewCategoryEnum.INVENTORY) return
        itemNameTextView.text = state.item.fullName

        // Buy and confirm steps of the tutorial share one amount. For example,
        // CONFIRM_2_REPAIR_KITS_PURCHASE gives 2. Other steps reuse the last amount stored by
        // SetInventoryBuyAmount.
        val amount = when (state.currentStep) {
            AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS,
            AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE -> 5

            AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS,
            AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE -> 2

            AndroidLobbyTutorialStep.BUY_REPAIR_KIT,
            AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE -> 1

            else -> store.state.garage.inventoryBuyAmount
        }

        amountInput.setText(amount.toString(), TextView.BufferType.EDITABLE)

        // Clearing first stops repeated onChange calls from stacking tables or descriptions.
        propertiesTableContainer.removeAllViews()
        if (state.item.properties.isNotEmpty()) {
            infoButton.show()
            createTable()
            state.item.properties.forEach {
                // A unit is appended after a space, so value "10" with unit "s" shows "10 s". An
                // empty unit leaves "10". Kernel properties mark only the value cell.
                addPropertiesRow(it.params.name, it.value + if (it.params.unitName.isNotEmpty()) " ${it.params.unitName}" else "", it.params.isKernelProperty)
            }
        } else {
            val descriptionLabel = propertiesTableContainer.inflate(R.layout.garage_supply_description).findViewById<TextView>(R.id.item_description)
            descriptionLabel.text = HtmlCompat.fromHtml(descriptionLabel.context, state.item.description, 0)
            descriptionLabel.movementMethod = LinkMovementMethod.getInstance()
            infoButton.hide()
        }

        // There are three layouts. An item that cannot be bought hides every purchase control.
        // Droppable gold shows only the shop button, enabled by availability. Any other item shows
        // the amount field and the buy button.
        if (!state.item.buyable) {
            buyInShopButton.nonDisplay()
            inputLayout.nonDisplay()
            buyButton.nonDisplay()
        } else if (state.item.isDroppableGold) {
            buyInShopButton.show()
            buyInShopButton.enable = state.item.isAvailable()
            inputLayout.nonDisplay()
            buyButton.nonDisplay()
        } else {
            buyButton.show()
            buyInShopButton.nonDisplay()
            inputLayout.show()
        }

        checkAvailableBuyButton()
        // The rank check is given the price data for a single unit.
        showNeedRankLabelIfNeed(false, getPriceData(1), inputLayout, buyInShopButton)

        view?.show()
        // This runs after the view is shown, so a click replayed here opens the dialog over a
        // visible screen.
        reloadStateFromTutorialIfNeed()
    }

    // A positive amount is written to the store and priced. A zero amount only hides the price.
    fun checkAvailableBuyButton() {
        if (supplyAmount > 0) {
            store.dispatch(SetInventoryBuyAmount(supplyAmount))
            buyButton.setPurchaseData(getPriceData(supplyAmount))
        } else {
            buyButton.showPrice = false
        }
    }

    private fun reloadStateFromTutorialIfNeed() {
        // Once the store flags the initial step as changed, nothing is replayed. Otherwise, each
        // confirm step reopens the confirm dialog through the buy button, which still needs an
        // amount above 0.
        if (store.state.lobbyTutorialState.isInitStepChanged) return
        when (state.currentStep) {
            AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE,
            AndroidLobbyTutorialStep.CONFIRM_2_REPAIR_KITS_PURCHASE,
            AndroidLobbyTutorialStep.CONFIRM_REPAIR_KIT_PURCHASE -> {
                buyButton.performClick()
            }

            else -> {/* no op */}
        }
    }

    private fun createTable() {
        // This attaches the table layout inside the container, where propertiesTable later finds
        // it by id.
        View.inflate(requireContext(), R.layout.garage_supply_info_table, propertiesTableContainer)
    }

    private fun addPropertiesRow(propertyName: String, propertyValue: String, marked: Boolean = false) {
        View.inflate(requireContext(), R.layout.garage_supply_info_table_row, propertiesTable)
        // The name cell is never highlighted. Only the value cell follows the kernel-property
        // mark.
        setCellText(R.id.property_name, propertyName, marked = false)
        setCellText(R.id.property_value, propertyValue, marked)
    }

    private fun setCellText(cellId: Int, text: String, marked: Boolean) {
        val cell = propertiesTable.findViewById<TextView>(cellId)
        cell.text = text
        if (marked) {
            cell.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_marked_item_color))
        }
        // сбрасываем id, чтобы следующая строка нашла через findViewById свои ячейки, а не эти
        cell.id = 0
    }

    // onChange receives this snapshot. currentStep is null when no tutorial step is active.
    data class State(
            val currentCategory: ItemViewCategoryEnum,
            val item: GarageItem,
            val currentStep: AndroidLobbyTutorialStep?
    ) : RState
}
