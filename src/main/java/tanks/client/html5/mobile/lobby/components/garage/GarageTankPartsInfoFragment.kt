/*
 * Shows and drives the garage info screen for one tank part, which is a composite item made of
 * modifications. The constructor lambda is a selector: it turns the store state into a State
 * snapshot, and onChange draws that snapshot into the name, pentabar, upgrade, buy, mount and skin
 * views. Click handlers dispatch mount, buy and navigation actions back to the store. The mount
 * button also runs a countdown, fed by the per-category mount delay in the state. Subclasses say
 * which pentabar slot each relative property uses.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.android.ui.components.BoldSmallCornerIconButton
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.html5.mobile.lobby.components.garage.component.PentaBar
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageItemMounted
import tanks.client.lobby.redux.garage.GarageShotSkinMount
import tanks.client.lobby.redux.garage.GarageSkinMount
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.navigation.NavigationActions.GoTo
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage.CompositeItemUpgrades
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage.ItemDescription
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage.ItemInfo
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage.Skins

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties

/**
 * The selector throws a RuntimeException when the garage has no currentItemId, so this screen must
 * only be opened after an item is selected.
 */
@Suppress("TooManyFunctions")
abstract class GarageTankPartsInfoFragment : GarageItemInfoFragment<GarageTankPartsInfoFragment.State>({ store: Store<TOState>, oldState ->

    val compositeItemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
    val compositeItem = store.state.garage.items.getCompositeItemById(compositeItemId)

    val currentCategory = store.state.garage.currentCategory

    val item = compositeItem.current
    /**
     * The price is asked for a quantity of 1, which matches the single unit that purchase()
     * dispatches.
     */
    val purchaseData = store.state.garage.items.getPurchaseData(compositeItemId, 1)
    /**
     * Skin lists keep only owned entries, and a mounted skin id is looked up as an item; with no
     * mounted skin the field is null.
     */
    GarageTankPartsInfoFragment.State(
        currentCategory,
        item,
        purchaseData,
        compositeItem.anyMounted,
        compositeItem.nextItem != null,
        compositeItem.current.upgradeableParams.isFullUpgraded(),
        compositeItem.current.relativeProperties,
        store.state.garage.items.getSkins(compositeItem.current).filter { it.owned },
        store.state.garage.items.getShotSkins(compositeItem.current).filter { it.owned },
        compositeItem.current.mountedSkin?.let { store.state.garage.items.getItemById(it) },
        compositeItem.current.mountedShotSkin?.let { store.state.garage.items.getItemById(it) },
        store.state.garage.categoryToDelayMountTime
    )

}) {
    // One snapshot that onChange redraws from, built by the selector above from a single read of
    // the store.
    data class State(
        val currentCategory: ItemViewCategoryEnum,
        override val currentItem: GarageItem,
        val purchaseData: ItemPurchaseData,
        val isMounted: Boolean,
        val hasNextItem: Boolean,
        val isFullUpgraded: Boolean,
        val relativeProperties: Map<RelativeProperties, Int>,
        val skins: List<GarageItem>,
        val shotSkins: List<GarageItem>,
        val skin: GarageItem?,
        val shotSkin: GarageItem?,
        val categoryToDelayMountTime: Map<ItemViewCategoryEnum, Long>
    ) : RState, CompositeState

    // Localized strings for button labels and the purchase dialog come from this service.
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // How many modifications the current item has in all, owned or not.
    @JvmName("compositeModificationsCount")
    private fun getModificationsCount() = store.state.garage.items.getCompositeItemById(state.currentItem.id).items.size
    internal val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    // True only while a finger is down on the pentabar box; it swaps the legend in and the detail
    // info out.
    var isPentabarPressed = false

    // Each view is bound lazily on first access, so these may only be touched once the fragment's
    // view exists.
    private val itemNameTextView: TextView by lazyView(R.id.item_name)
    internal val mountButton: CornerButton by lazyView(R.id.mount_button)
    private val upgradeButton: CornerButton by lazyView(R.id.upgrade_button)
    private val buyButton: CornerPriceButton by lazyView(R.id.purchase_button)
    private val infoButton: View by lazyView(R.id.info_button)
    private val pentaBar: ImageView by lazyView(R.id.garage_pentabar)
    private val pentabarBox: ViewGroup by lazyView(R.id.pentabar_box)
    private val pentaBarLegend: ViewGroup by lazyView(R.id.pentabar_legend)
    private val detailInfo: ViewGroup by lazyView(R.id.detail_info_box)
    private val skinButton: BoldSmallCornerIconButton by lazyView(R.id.garage_item_skin_1)
    private val shotSkinButton: BoldSmallCornerIconButton by lazyView(R.id.garage_item_skin_2)

    // Created on first use. The first callback writes a millisecond value, formatted, into the
    // mount button text. The second callback runs updateEnableMountButton so the button state is
    // checked again.
    private val restrictedTimerController = lazy{
        ProgressTimerController(
            {
                mountButton.text = timeUnitService.formatMSfromMillis(it)
            },
            { updateEnableMountButton() }
        )
    }

    // Gives the pentabar slot for a property; onChange calls it once per entry in
    // relativeProperties.
    abstract fun getIndexPentabarToProperty(properties: RelativeProperties): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads state when clicked, so the item mounted is the one shown at that moment, not when
        // the listener was set.
        mountButton.setOnClickListener { store.dispatch(GarageItemMounted(state.currentItem)) }
        upgradeButton.setOnClickListener { store.dispatch(GoTo(CompositeItemUpgrades())) }
        buyButton.setOnClickListener {
            // purchase() runs only from the dialog's confirm callback; closing the dialog sends
            // nothing.
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm),
                state.currentItem.fullName,
                state.purchaseData.priceWithDiscount,
                state.purchaseData.currency
            ) { purchase() }
        }

        infoButton.setOnClickListener { store.dispatch(GoTo(ItemDescription())) }
        // Returning true consumes ACTION_DOWN, which Android needs in order to deliver the later
        // UP or CANCEL that hides the legend again.
        pentabarBox.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isPentabarPressed = true
                    updatePentabarLegend()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isPentabarPressed = false
                    updatePentabarLegend()
                }
            }
            return@setOnTouchListener true
        }

        // The Skins screen gets a filter that it runs on the garage to list owned skins, plus a
        // factory that builds the mount action for a chosen skin and part.
        skinButton.setOnClickListener { store.dispatch(GoTo(Skins({ garage ->
            garage.getSkins(state.currentItem).filter { it.owned }
        },

        { skin: GarageItem, hull: GarageItem -> GarageSkinMount(skin, hull) })))}

        shotSkinButton.setOnClickListener { store.dispatch(GoTo(Skins({ garage ->
            garage.getShotSkins(state.currentItem).filter { it.owned }
        },

            { skin: GarageItem, hull: GarageItem -> GarageShotSkinMount(skin, hull) } )))}
        // The tutorial replay comes after all listeners are set, because it works through
        // performClick on those buttons.
        scheduleScroll()
        reloadStateFromTutorialIfNeed()
    }

    private fun updatePentabarLegend() {
        pentaBarLegend.visible(isPentabarPressed)
        detailInfo.visible(!isPentabarPressed)
    }

    // Buys one unit at the discounted price, then goes to the item info screen for the item's
    // category.
    private fun purchase() {
        store.dispatch(GarageItemBought(state.currentItem, 1, state.purchaseData.priceWithDiscount))
        store.dispatch(GoTo(ItemInfo(state.currentItem.viewCategory)))
    }

    // Redraws every widget from the new snapshot; oldState is not used, so each call draws
    // everything again.
    override fun onChange(state: State, oldState: State?) {
        val newItem = state.currentItem

        itemNameTextView.setText(newItem.fullName)
        val bar = PentaBar(pentaBar)
        // Levels are shifted down by one, so a property value of 3 sets pentabar level 2.
        for ((key, value) in state.relativeProperties) {
            bar.setLevel(getIndexPentabarToProperty(key), value - 1)
        }
        bar.draw()

        showUpgrades(newItem)
        updateEnableMountButton()
        // An item with no modification counts as index 0.
        val modificationIndex = newItem.modification?.modificationIndex ?: 0
        // The upgrades label shows only at the last modification when fully upgraded; for example,
        // with 4 modifications that means index 3. Any other case shows the upgrade button label.
        if (state.isFullUpgraded && modificationIndex.toInt() == getModificationsCount() - 1) {
            upgradeButton.text = localeService.getText(R.string.garage_item_upgrades_label)
        } else {
            upgradeButton.text = localeService.getText(R.string.garage_item_upgrade_button)
        }

        // Upgrading shows only for owned items; further down, buying shows only for items not
        // owned.
        upgradeButton.visible(newItem.owned)

        // The item discount wins when a next item exists. Otherwise the upgrade discount applies
        // while upgrades remain. Otherwise null, meaning no sale.
        val salePercentage = when {
            state.hasNextItem && newItem.discount.currentDiscount > 0 -> newItem.discount.currentDiscount.toInt()
            !state.isFullUpgraded && newItem.upgradeableParams.upgradeDiscount > 0 -> newItem.upgradeableParams.upgradeDiscount
            else -> null
        }
        upgradeButton.sale = salePercentage

        // buy
        buyButton.setPurchaseData(state.purchaseData)
        buyButton.visible(!newItem.owned)

        initSkinsButton(skinButton, state.skins, state.skin)
        initSkinsButton(shotSkinButton, state.shotSkins, state.shotSkin)
        showNeedRankLabelIfNeed(newItem.owned, state.purchaseData, mountButton, buyButton)
        view?.show()
        scrollToCurrentModification(newItem)

    }

    // Does nothing once isInitStepChanged is set. Otherwise the current tutorial step reopens the
    // buy dialog or the upgrades screen by clicking the matching button.
    private fun reloadStateFromTutorialIfNeed() {
        if (!store.state.lobbyTutorialState.isInitStepChanged) {
            when (store.state.lobbyTutorialState.currentStep) {
                AndroidLobbyTutorialStep.CONFIRM_TURRET_PURCHASE,
                AndroidLobbyTutorialStep.GO_TO_CRYSTALS_SHOP,
                AndroidLobbyTutorialStep.CONFIRM_HULL_PURCHASE -> buyButton.performClick()
                AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY,
                AndroidLobbyTutorialStep.UPGRADE_TURRET,
                AndroidLobbyTutorialStep.SPEED_UP_TURRET_UPGRADE,
                AndroidLobbyTutorialStep.UPGRADE_HULL -> upgradeButton.performClick()
                else -> {}
            }
        }
    }

    // Resets the button to disabled with the bold background on every redraw. It becomes active
    // with a gear icon if any owned skins exist, and the mounted skin's preview may replace that
    // icon later.
    private fun initSkinsButton(
        skinButton: CornerIconButton,
        skins: List<GarageItem>,
        currentSkin: GarageItem?
    ) {

        val newItem = state.currentItem
        skinButton.state = CornerIconButton.State.DISABLED
        skinButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold))
        if (!skins.isEmpty()) {
            skinButton.iconRes = R.drawable.ic_gear
            skinButton.state = CornerIconButton.State.ACTIVE
        }
        skinButton.update()
        // Skipped when no skin is mounted, or when the mounted skin's id equals the part's own id.
        // Otherwise the preview loads asynchronously, and its callback sets the bitmap and
        // activates the button.
        if (currentSkin != null && currentSkin.id != newItem.id) {
            currentSkin.preview.loadImageFromUIThread { r ->
                skinButton.iconBitmap = r.data
                skinButton.state = CornerIconButton.State.ACTIVE
                skinButton.update()
            }
        }
    }

    internal fun updateEnableMountButton() {
        // The timer callback can fire after the fragment is detached; the isAdded check stops it
        // from touching state or views then.
        if (isAdded) {
            val newItem = state.currentItem
            // A category with no entry falls back to 0L, which is always in the past, so there is
            // no delay.
            val categoryToDelayMountTimeEnd = state.categoryToDelayMountTime[newItem.viewCategory] ?: 0L
            val now = System.currentTimeMillis()
            // For example, an end of 10_000 with now at 9_000 gives delay true and a countdown of
            // about 1_000 ms.
            val delay = categoryToDelayMountTimeEnd >= now
            val mountable = newItem.mountable && newItem.owned && !state.isMounted
            if (mountable && delay) {
                // The clock is read a second time, so remains can be a little below end minus now.
                val remains = categoryToDelayMountTimeEnd - System.currentTimeMillis()
                restrictedTimerController.value.startDown(remains)
            } else {
                // Outside a delay, or for an item that can't be mounted, any running countdown is
                // stopped and the plain mount label is restored.
                restrictedTimerController.value.stop()
                mountButton.text = getString(R.string.garage_item_mount_button)
            }

            // The button is enabled only for owned, mountable, unmounted items with no mount delay
            // running; it is shown either way.
            mountButton.enable = mountable && !delay
            mountButton.show()
        }

    }
}
