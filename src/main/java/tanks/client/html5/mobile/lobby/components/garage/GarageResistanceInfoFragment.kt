/*
 * Shows one resistance (protection) module in the garage and lets the player buy it, mount it,
 * unmount it or open its upgrades. The constructor lambda turns the redux store into a State
 * snapshot: the current item, whether it is mounted, its purchase data, the free protection slots
 * and the mount-delay deadline. onChange redraws the whole view from each new snapshot, and button
 * clicks dispatch store actions. While the delay deadline lies ahead, a ProgressTimerController
 * shows a countdown on both mount buttons. When the countdown ends, the normal labels come back.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.garage.GarageBuyResistanceModule
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageResistanceMount
import tanks.client.lobby.redux.garage.GarageResistanceMountReady
import tanks.client.lobby.redux.garage.GarageResistanceUnMount
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.garage.getMountedProtectionsBySlot
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Builds the State from the store for each update; checkNotNull throws IllegalStateException when
 * no current item is selected.
 */
class GarageResistanceInfoFragment : GarageItemInfoFragment<GarageResistanceInfoFragment.State>({ store, _ ->
    val currentItemId = checkNotNull(store.state.garage.currentItemId) {
        "currentItemId is null"
    }

    val compositeItem = store.state.garage.items.getCompositeItemById(currentItemId)
    val mountedProtectionCodes = getMountedProtectionsBySlot(store.state.garage).keys
    val garage = store.state.garage
    /**
     * Free slots are the unlocked slot indices minus the occupied ones, e.g. 3 unlocked with {0,
     * 2} taken gives {1}; with 0 unlocked the set is empty, and mounting then falls back to slot
     * selection.
     */
    val slotsFree = (0 until store.state.garage.unlockedProtectionSlots).toSet() - mountedProtectionCodes

    /**
     * Arguments are positional and follow the State field order; isZeroModule is the negation of
     * isModificationItem, and a category with no delay entry gets 0L, which isDelayed treats as
     * not delayed.
     */
    GarageResistanceInfoFragment.State(
        garage.currentCategory,
        compositeItem.current,
        compositeItem.anyMounted,
        store.state.garage.items.getPurchaseData(currentItemId, 1),
        compositeItem.nextItem != null,
        compositeItem.current.upgradeableParams.isFullUpgraded(),
        !compositeItem.isModificationItem,
        slotsFree,
        store.state.garage.categoryToDelayMountTime.getOrElse(ItemViewCategoryEnum.RESISTANCE) { 0L }

    )
}) {
    private val localeService: LocalizationService by ServiceDelegate()

    private val timeUnitService: TimeUnitService by ServiceDelegate()

    private val mountButton by lazyView<CornerButton>(R.id.mount_button)

    private val unMountButton by lazyView<CornerButton>(R.id.unmount_button)

    private val upgradeButton by lazyView<CornerButton>(R.id.upgrade_button)

    private val buyButton by lazyView<CornerPriceButton>(R.id.purchase_button)

    private val infoButton by lazyView<View>(R.id.info_button)

    private val selectSlotLabel by lazyView<View>(R.id.select_resistance_slot_to_mount_label)

    private val tableContainer by lazyView<ViewGroup>(R.id.garage_protection_container)

    // Captures the unmount button's layout text on first access, so it must be read before any
    // countdown overwrites that text.
    private val unMountButtonLabel by lazy { unMountButton.text }

    // Created on first use; the updater writes the formatted remaining time into both buttons, and
    // onComplete re-runs the button logic against the current state.
    private val restrictedTimerController by lazy {
        ProgressTimerController(
            updater = { duration ->
                val formattedDuration = timeUnitService.formatMSfromMillis(duration)
                mountButton.text = formattedDuration
                // Reads the original unmount label before the countdown replaces it.
                unMountButtonLabel
                unMountButton.text = formattedDuration
            },
            onComplete = {
                updateMountAndUnmountButtons()
            }
        )
    }

    // Equality of this data class decides whether two snapshots differ; currentItem overrides the
    // CompositeState member.
    data class State(
            val currentCategory: ItemViewCategoryEnum,
            override val currentItem: GarageItem,
            val isMounted: Boolean,
            val purchaseData: ItemPurchaseData,
            val hasNextItem: Boolean,
            val isFullUpgraded: Boolean,
            val isZeroModule: Boolean,
            val slotsFree: Set<Int>,
            val delayMountTime: Long
    ) : RState, CompositeState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated hidden; onChange makes it visible only once a resistance-category state has
        // been drawn.
        return inflater.inflate(R.layout.garage_resistance_info, container, false).apply {
            hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mountButton.setOnClickListener {
            mountResist()
        }

        unMountButton.setOnClickListener {
            store.dispatch(GarageResistanceUnMount(state.currentItem))
        }

        upgradeButton.setOnClickListener {
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.UpgradesWithoutModifications()))
        }

        // The purchase runs only from the dialog's confirm callback, using the price with discount
        // and the currency from the current state.
        buyButton.setOnClickListener {
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm),
                state.currentItem.fullName,
                state.purchaseData.priceWithDiscount,
                state.purchaseData.currency,
                { purchase() }
            )
        }
        infoButton.hide()
        reloadStateFromTutorialIfNeed()
    }

    private fun reloadStateFromTutorialIfNeed() {
        // Replays the buy click, reopening the confirmation dialog, only when the tutorial step
        // was not changed at init and still waits on confirming a protection purchase.
        if (!store.state.lobbyTutorialState.isInitStepChanged) {
            if (store.state.lobbyTutorialState.currentStep == AndroidLobbyTutorialStep.CONFIRM_PROTECTION_PURCHASE) {
                buyButton.performClick()
            }
        }
    }

    private fun mountResist() {
        // With no free slot, the player must pick a slot to replace; otherwise the first free
        // index in ascending order is used.
        if (state.slotsFree.isEmpty()) {
            toReadyToMountResist()
        } else {
            store.dispatch(GarageResistanceMount(state.currentItem, state.slotsFree.first()))
        }
    }

    private fun toReadyToMountResist() {
        // Enters slot-selection mode and hides the mount, buy and upgrade buttons; the next
        // onChange leaves this mode by dispatching false and cancelling the arrow animation.
        store.dispatch(GarageResistanceMountReady(true))
        selectSlotLabel.show()
        val arrow = selectSlotLabel.findViewById<ImageView>(R.id.select_arrow)
        animateArrow(arrow)
        mountButton.hide()
        buyButton.hide()
        upgradeButton.hide()
    }

    // Swings the arrow back and forth, restarting itself until cancelled.
    private fun animateArrow(arrow: View) {
        arrow.animate()
            .withStartAction {
                arrow.animate().translationXBy(10f).setDuration(300L).start()
            }
            .withEndAction {
                // Each cycle moves the arrow back by the same 10 pixels it moved forward, so the
                // arrow returns to its start point before the next cycle begins.
                arrow.animate().translationXBy(-10f).setDuration(300L)
                    .withEndAction { animateArrow(arrow) }
                    .start()
            }
            .start()
    }

    private fun purchase() {
        // Dispatches the purchase first, then navigates to the item info screen of the same view
        // category.
        store.dispatch(GarageBuyResistanceModule(state.currentItem))
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.currentItem.viewCategory)))
    }

    override fun onChange(state: GarageResistanceInfoFragment.State, oldState: GarageResistanceInfoFragment.State?) {
        // Snapshots from other categories are ignored, which leaves the view exactly as last
        // drawn.
        if (state.currentCategory != ItemViewCategoryEnum.RESISTANCE) return

        // Every redraw resets slot-selection mode, so a selection left pending from the previous
        // state does not survive.
        store.dispatch(GarageResistanceMountReady(false))

        selectSlotLabel.hide()
        selectSlotLabel.findViewById<ImageView>(R.id.select_arrow).animate().cancel()
        // A zero module shows its short name, and any other module shows its full name.
        view?.findViewById<TextView>(R.id.item_name)?.text = if (state.isZeroModule) state.currentItem.name else { state.currentItem.fullName }
        view?.findViewById<TextView>(R.id.garage_protection_description)?.text = state.currentItem.description

        showUpgrades(state.currentItem)

        val upgradeableParams = state.currentItem.upgradeableParams

        updateMountAndUnmountButtons()

        upgradeButton.visible(state.currentItem.owned)
        // The item discount wins over the upgrade discount, e.g. a next item with a 25.0 discount
        // gives 25; failing that, a not fully upgraded item with upgradeDiscount 10 gives 10;
        // otherwise null clears the sale badge.
        val upgradeButtonValue = when {
            state.hasNextItem && state.currentItem.discount.currentDiscount > 0.0F -> state.currentItem.discount.currentDiscount.toInt()
            !state.isFullUpgraded && state.currentItem.upgradeableParams.upgradeDiscount > 0 -> state.currentItem.upgradeableParams.upgradeDiscount
            else -> null
        }

        upgradeButton.sale = upgradeButtonValue
        buyButton.setPurchaseData(state.purchaseData)

        buyButton.visible(!state.currentItem.owned)

        // The table is recreated before rows are added, so rows from the previous state never
        // accumulate.
        createTable()
        for (property in upgradeableParams.properties) {
            // A property with no mapped icon gets resource 0.
            val propertyIconRes = ProtectionIcons.garagePropertyToIconRes[property.property] ?: 0x0
            // The value is shown at the current upgrade level with a percent sign, e.g. 15 becomes
            // "15%".
            addPropertiesRow(propertyIconRes, upgradeableParams.getParams(property).name, "${property.getValue(upgradeableParams.currentLevel)}%")
        }
        // An item with no properties cannot be mounted, so its upgrade and buy buttons are hidden
        // along with both tables.
        val isMountable = upgradeableParams.properties.isNotEmpty()
        if (!isMountable) {
            upgradeButton.hide()
            buyButton.hide()
        }
        view?.findViewById<View>(R.id.garage_protection_resistances_container)?.visible(isMountable)
        view?.findViewById<View>(R.id.garage_protection_container)?.visible(isMountable)
        showNeedRankLabelIfNeed(state.currentItem.owned, state.purchaseData, mountButton, buyButton)
        view?.show()
    }

    // Also runs from the timer's onComplete, so it reads the current state rather than a passed-in
    // one.
    private fun updateMountAndUnmountButtons() {
        val currentItem = state.currentItem
        val isMounted = state.isMounted
        if (isDelayed()) {
            // The countdown gets the remaining milliseconds, e.g. a deadline 5000 ms from now
            // gives startDown(5000).
            restrictedTimerController.startDown(state.delayMountTime - System.currentTimeMillis())
        } else {
            restrictedTimerController.stop()
            mountButton.text = getString(R.string.garage_item_mount_button)
            unMountButton.text = unMountButtonLabel
        }
        // Mount shows only for an owned, unmounted item that has properties, and unmount shows
        // only when mounted; both buttons stay disabled while the delay lasts or while the item is
        // not owned.
        val hasMountableItems = !isMounted && currentItem.owned && currentItem.upgradeableParams.properties.isNotEmpty()
        mountButton.visibleOrGone(hasMountableItems)
        unMountButton.visibleOrGone(isMounted)
        mountButton.enable = currentItem.owned && !isDelayed()
        unMountButton.enable = currentItem.owned && !isDelayed()
    }

    // The comparison is inclusive, so a deadline equal to the current time still counts as
    // delayed.
    private fun isDelayed() = state.delayMountTime >= System.currentTimeMillis()

    private fun createTable() {
        tableContainer.removeAllViews()
        View.inflate(requireContext(), R.layout.garage_resistance_info_table, tableContainer)
    }

    // Cell ids are reset after filling so the next inflated row can be found by the same ids.
    private fun addPropertiesRow(
            @DrawableRes protectionIconRes: Int,
            protectionItem: String,
            protectionValue: String
    ) {
        // The new row is appended to the grid, and findViewById returns the first view with a
        // matching id, which is why earlier rows have had their ids cleared.
        View.inflate(requireContext(), R.layout.garage_resistance_info_table_row, itemsTable)
        itemsTable.findViewById<ImageView>(R.id.garage_item_protection_icon).apply {
            setImageResource(protectionIconRes)
            id = 0
        }
        setCellText(R.id.garage_item_protection_name, protectionItem)
        setCellText(R.id.garage_item_protection_value, protectionValue)
    }

    private fun setCellText(@IdRes cellId: Int, text: String) {
        itemsTable.findViewById<TextView>(cellId).apply {
            this.text = text
            this.id = 0
        }
    }

    // Looked up anew on each access; requireView throws IllegalStateException if the fragment has
    // no view.
    private val itemsTable: GridLayout
        get() = requireView().findViewById(R.id.garage_protection_items)
}
