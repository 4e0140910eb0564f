/*
 * Abstract garage screen that shows the selected item's upgrade table and per-grade progress bars.
 * It also provides buttons to upgrade for crystals, buy the next modification, or skip upgrade
 * time by watching a rewarded video. The constructor lambda builds State from the store's garage,
 * battle statistics and video advertisement slices. Each onChange rebuilds the table, refills the
 * bars and reconfigures the buttons, then reveals the view that onCreateView inflated hidden.
 * Subclasses supply the grade-keyed bar map, the highlight for the current bar, and the legend and
 * upgrade-name texts. User actions are turned into store dispatches: purchase, resistance-module
 * purchase, upgrade, ad shown and going back.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState

import kotlin.math.floor

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

import tanks.client.advertisement.RewardedVideoService
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.showOnFailedDialog
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.advertisement.RewardedVideoPlacement
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.garage.GarageBuyResistanceModule
import tanks.client.lobby.redux.garage.GarageCompositeItem
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageShowedAds
import tanks.client.lobby.redux.garage.GarageUpgradeItemAction
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.garage.formatModificationName
import tanks.client.lobby.redux.navigation.NavigationActions

/**
 * Duration in milliseconds.
 */
const val ANIMATION_TIME = 500L

abstract class GarageItemUpgradesFragment : ConnectedFragment<GarageItemUpgradesFragment.State>({ store, _ ->
        val itemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
        /**
         * Throws if nothing is selected; the same id is used for the item, its composite item and
         * its purchase data.
         */
        val item = store.state.garage.items.getItemById(itemId)
        val compositeItem = store.state.garage.items.getCompositeItemById(itemId)
        /**
         * True when the user is not in a battle. Video ads count as enabled only in that case.
         */
        val inBattle = !store.state.battleStatistics.inBattle()

        GarageItemUpgradesFragment.State(
                item = item,
                compositeItem = compositeItem,
                canUpgrade = item.upgradeableParams.canUpgradeForCrystals(),
                purchaseData = store.state.garage.items.getPurchaseData(itemId, 1),
                isVideoAdsEnabled = store.state.videoAdvertisement.isEnabled() && inBattle,
                cooldownReduceEndTime = store.state.garage.cooldownReduceEndTime,
                timeToReduceUpdateInMin = store.state.garage.timeToReduceUpdateInMin
        )
}) {
    // Supplies the localized texts for button labels and the purchase confirmation message.
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)
    // Map from grade to its bar, built once by the subclass on first access.
    private val progressBars by lazy { collectsProgressBars() }
    private val upgradesTableContainer by lazyView<ViewGroup>(R.id.upgrades_container)
    private val upgradeButton by lazyView<CornerPriceButton>(R.id.upgrade_button)
    private val buyNextButton by lazyView<CornerPriceButton>(R.id.buy_button)
    internal val upgradeSkipButton by lazyView<CornerButton>(R.id.upgrade_skip)
    private val upgradeTimeContent by lazyView<View>(R.id.upgrade_time_content)
    val progressBarContent by lazyView<ViewGroup>(R.id.progress_bar_content)
    // Vertical distance that animateToEndUpgrading slides the table container down by.
    private val progressBarsHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.garage_upgrades_table_margin_top)
    }
    private val loaderIcon by lazy {
        resources.getDrawable(R.drawable.ic_loader, null)
    }
    // Animation of the loader icon shown in the skip button while an ad loads. The cast requires
    // ic_loader to be a LayerDrawable.
    internal val loaderIconAnimator by lazy {
        createLoadIndicatorAnimation(loaderIcon as LayerDrawable)
    }

    // Looked up on every access, because createTable and createFullUpgradeTable replace the
    // container contents; a cached reference would point at a removed grid.
    private val upgradesTable: GridLayout
        get() = requireView().findViewById(R.id.upgrades)

    // Guard for animateToEndUpgrading. The animation runs only while this is true and clears it,
    // so repeated calls animate only once.
    var isAnimationUpgradingState: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stays hidden until the first onChange has filled the table and buttons.
        return inflater.inflate(R.layout.garage_item_upgrades, container, false).apply {
            hide()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        buyNextButton.setOnClickListener {
            // On confirm, a resistance module is bought through its own action and any other item
            // as one unit at the discounted price; the screen then navigates back.
            // purchaseData.item must be non-null, or the !! throws.
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                    context = requireActivity().applicationContext,
                    message = localeService.getText(R.string.purchase_confirm),
                    itemName = state.purchaseData.item!!.fullName,
                    price = state.purchaseData.priceWithDiscount,
                    currency = state.purchaseData.currency
            ) {
                with(state.purchaseData.item!!) {
                    if (category == ItemCategoryEnum.RESISTANCE_MODULE) {
                        store.dispatch(GarageBuyResistanceModule(this))
                    } else {
                        store.dispatch(GarageItemBought(this, 1, state.purchaseData.priceWithDiscount))
                    }
                }
                store.dispatch(NavigationActions.GoBack)
            }
        }

        upgradeSkipButton.setOnClickListener {

            // The first callback reports the shown ad for the current item. The other two stop the
            // loader and restore the play icon and clickability, and the last one also opens the
            // failure dialog.
            val advertisementPlacement = RewardedVideoPlacement.ITEM_UPGRADE_TIME_SKIP
            RewardedVideoService.loadAndShowNewAd(requireActivity(), advertisementPlacement,
                    {
                        store.dispatch(GarageShowedAds(state.item))
                    },
                    {
                        loaderIconAnimator.cancel()
                        upgradeSkipButton.icon = R.drawable.ic_ad_play
                        upgradeSkipButton.isClickable = true
                    },
                    {
                        loaderIconAnimator.cancel()
                        upgradeSkipButton.icon = R.drawable.ic_ad_play
                        upgradeSkipButton.isClickable = true
                        showOnFailedDialog()
                    }
            )

            // Swaps in the animated loader and blocks repeat taps until one of the callbacks above
            // restores the button.
            upgradeSkipButton.getButtonIcon()?.setImageDrawable(loaderIcon)
            upgradeSkipButton.getButtonIcon()?.show()
            loaderIconAnimator.start()
            upgradeSkipButton.isClickable = false
            store.dispatch(VideoAdvertisementActions.ClickShow(advertisementPlacement))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Every change rebuilds the table from scratch rather than comparing against oldState, so
        // rows from the previous state are cleared first.
        fillUpgradeableParams()

        fillProgressBars()

        updateBuyButton()
        updateUpgradingState()

        view?.show()
    }

    private fun updateBuyButton() {
        buyNextButton.setPurchaseData(state.purchaseData)
        // The label is the localized buy text followed by the formatted index of the next
        // modification; a null index is passed when no next item exists.
        buyNextButton.text = "${localeService.getText(R.string.garage_item_buy_button)} ${formatModificationName(state.compositeItem.nextItem?.modification?.modificationIndex)}"
    }

    private fun updateUpgradingState() {
        // The buy button shows when the next modification exists and is available, or when the
        // item is fully upgraded and a next one exists. For example, a fully upgraded item whose
        // next item is unavailable still shows buy and hides upgrade. The upgrade button shows
        // only when the item is not fully upgraded and buy is hidden.
        val showBuyButton = state.compositeItem.nextItem?.isAvailable() ?: false
        val showUpgradeButton = !state.item.upgradeableParams.isFullUpgraded() && !showBuyButton

        buyNextButton.visible(showBuyButton || (state.item.upgradeableParams.isFullUpgraded() && state.compositeItem.nextItem != null))
        upgradeButton.visible(showUpgradeButton)

        if (state.item.upgradeableParams.isFullUpgraded()) return
        // Price and click handling are configured only while the upgrade button is visible.
        if (showUpgradeButton) {
            upgradeButton()
        }
    }

    private fun upgradeButton() {
        val upgradeableParams = state.item.upgradeableParams

        val nextLevel = nextLevel(upgradeableParams.currentLevel)
        val canBuyNext = !upgradeableParams.isFullUpgraded()
        val startUpgradePrice = upgradeableParams.startUpgradePrice
        // nextLevel is currentLevel + 1; its undiscounted start price becomes the price without
        // discount, while startUpgradePrice is the discounted price.
        val fullUpgradeStartPrice = upgradeableParams.getStartUpgradePriceForLevelWithoutDiscount(nextLevel)
        val upgradeDiscount = upgradeableParams.upgradeDiscount
        val canUpgrade = state.canUpgrade

        // Builds purchase data for the upgrade only, to show its price on the button: it sells for
        // crystals alone, rank and premium never block it, and it is available while the item is
        // not fully upgraded.
        val purchaseData = ItemPurchaseData(
                priceWithDiscount = startUpgradePrice,
                isAvailableByCrystals = canUpgrade,
                isAvailable = canBuyNext,
                discountInPercent = upgradeDiscount,
                isSellingForCrystals = true,
                isSellingForCoins = false,
                isAvailableByCoins = false,
                isAvailableByRank = true,
                isAvailableByPremium = true,
                priceWithoutDiscount = fullUpgradeStartPrice
        )

        upgradeButton.show()
        upgradeButton.text = localeService.getText(R.string.garage_item_upgrade_button)
        upgradeButton.color = Color.WHITE
        upgradeButton.setOnClickListener {
            // Clicks are blocked first. Only the buy-crystals path re-enables them here; the
            // upgrade path leaves the button unclickable.
            it.isClickable = false
            if (!state.canUpgrade) {
                upgradeButton.soundEffect = R.raw.mouse_click
                // Lacking crystals opens the buy-crystals dialog for the start price instead of
                // upgrading.
                ConfirmBuyDialogBuilder.openBuyCrystalsDialog(upgradeableParams.startUpgradePrice, requireActivity().applicationContext)
                it.isClickable = true
            } else {
                // Read from the state at click time, not from the upgradeableParams captured when
                // the listener was set.
                val canUpgradeNow = state.item.upgradeableParams.isCanUpgraded()
                if (canUpgradeNow) {
                    upgradeButton.soundEffect = R.raw.upgrade_item
                    store.dispatch(GarageUpgradeItemAction(state.item, purchaseData.priceWithDiscount))
                }
            }
        }
        upgradeButton.setTextVerticalBias(0.25f)
        upgradeButton.setPurchaseData(purchaseData)
    }

    abstract fun getProgressBarLegend(grade: Byte, level: Int): String

    private fun nextLevel(currentLevel: Int) = currentLevel + 1

    private fun animateToEndUpgrading(time: Long = 500) {
        // Fades the progress bars in and the upgrade-time block out, and slides the table down by
        // progressBarsHeight, all over time milliseconds.
        if (!isAnimationUpgradingState) return
        isAnimationUpgradingState = false

        // Cancels any running animation on the bars so the new fade starts from the current alpha
        // without overlapping.
        progressBarContent.animate().cancel()

        progressBarContent.animate()
                .alpha(1f)
                .setDuration(time)
                .start()

        upgradeTimeContent.animate()
                .alpha(0f)
                .setDuration(time)
                .start()

        upgradesTableContainer
                .animate()
                .translationYBy((progressBarsHeight).toFloat())
                .setDuration(time)
                .withStartAction {
                    upgradeButton.isClickable = false
                }
                .withEndAction {
                    // After the slide, the button becomes clickable again unless the item is fully
                    // upgraded by then.
                    upgradeButton.isClickable = !state.item.upgradeableParams.isFullUpgraded()
                }
                .start()
    }

    // Bars for lower grades are full and dimmed, the current grade's bar is proportional and
    // highlighted by the subclass, and higher grades are empty and dimmed. Higher grades show an
    // open lock when the rank allows them and a closed lock otherwise.
    private fun fillProgressBars() {
        val currentGrade = currentGrade
        val upgradeableParams = state.item.upgradeableParams
        val currentLevel = upgradeableParams.currentLevel

        progressBars.forEach {
            val grade = it.key
            val progressBar = it.value

            if (grade < currentGrade) {
                progressBar.progressBar.progress = progressBar.progressBar.max
                resetProgressBar(progressBar)
                progressBar.imageMToM?.setImageResource(R.drawable.value_transform_right_arrow)
            }

            if (grade == currentGrade) {
                // Floors the proportional fill. For example, max 100, levelsCount 10 and
                // currentLevel 4 give floor(10.0 * 4) = 40.
                progressBar.progressBar.progress = floor(progressBar.progressBar.max.toDouble() / upgradeableParams.levelsCount * currentLevel).toInt()
                markProgressBar(progressBar)
                progressBar.imageMToM?.setImageResource(R.drawable.value_transform_right_arrow)
            }

            if (grade > currentGrade) {
                progressBar.progressBar.progress = 0
                resetProgressBar(progressBar)

                if (state.compositeItem.isAvailableGradeByRank(grade)) {
                    progressBar.imageMToM?.setImageResource(R.drawable.ic_lock_unlocked)
                    // Only unlocked icons get full alpha; closed locks keep whatever alpha they
                    // already have.
                    progressBar.imageMToM?.alpha = 1f
                } else {
                    progressBar.imageMToM?.setImageResource(R.drawable.ic_lock)
                }
            }

            // Every grade's legend receives the current level, not a level of its own.
            progressBar.progressBarLegend?.text = getProgressBarLegend(grade, currentLevel)
        }
    }

    // A not fully upgraded item gets rows of name, current value, delta and next-level value, plus
    // the next-upgrade label. A fully upgraded item gets rows of name and current value only. Only
    // properties visible in info are listed.
    private fun fillUpgradeableParams() {
        val upgradeableParams = state.item.upgradeableParams
        val currentLevel = upgradeableParams.currentLevel
        val currentGrade = currentGrade

        if (!upgradeableParams.isFullUpgraded()) {
            val nextLevel = nextLevel(currentLevel)
            // Создаем таблицу комплектаций прокачки модулей
            createTable()
            upgradeableParams.properties.filter { it.isVisibleInInfo() }.forEach { upgradeParam ->
                val params = upgradeableParams.getParams(upgradeParam)
                val delta = upgradeParam.getDelta(currentLevel)
                val nextLevelValue = upgradeParam.getValue(nextLevel)
                val nowValue = upgradeParam.getValue(currentLevel)

                addUpgradeRow(
                        propertyName = params.name,
                        currentValue = nowValue,
                        diff = delta,
                        newValue = nextLevelValue
                )
            }

            // Следующий грейд
            view?.findViewById<TextView>(R.id.garage_item_upgrade_next_item)?.text = getUpgradeName(currentGrade, nextLevel)
        } else {
            // Создаем таблицу для полностью прокачанных модулей
            createFullUpgradeTable()
            upgradeableParams.properties.filter { it.isVisibleInInfo() }.forEach { upgradeParam ->
                val params = upgradeableParams.getParams(upgradeParam)
                val value = upgradeParam.getValue(currentLevel)
                addFullUpgradeUpgradeRow(
                        propertyName = params.name,
                        currentValue = value
                )
            }
        }

        // Текущий грейд
        view?.findViewById<TextView>(R.id.garage_item_upgrade_current_item)?.text = getUpgradeName(currentGrade, currentLevel)
    }

    // The modification index, or 0 when the item has no modification.
    private val currentGrade: Byte
        get() = state.item.modification?.modificationIndex ?: 0

    abstract fun getUpgradeName(grade: Byte, level: Int): String

    private fun createTable() {
        upgradesTableContainer.run {
            // Removing the old table before inflating stops rows from earlier changes from
            // accumulating.
            removeAllViews()
            View.inflate(requireContext(), R.layout.garage_item_upgrades_table, this)
        }
    }

    private fun addUpgradeRow(
            propertyName: String,
            currentValue: String,
            diff: String,
            newValue: String
    ) {
        // The new row's cells are then found by fixed ids in the grid. setCellText clears each id,
        // so later rows can reuse the same ids.
        View.inflate(requireContext(), R.layout.garage_item_upgrades_table_row, upgradesTable)
        setCellText(R.id.upgradable_property_name, propertyName)
        setCellText(R.id.upgradable_property_current_value, currentValue)
        setCellText(R.id.upgradable_property_diff, diff)
        setCellText(R.id.upgradable_property_new_value, newValue)
    }

    private fun createFullUpgradeTable() {
        upgradesTableContainer.run {
            removeAllViews()
            View.inflate(requireContext(), R.layout.garage_item_full_upgrade_table, this)
        }
    }

    private fun addFullUpgradeUpgradeRow(
            propertyName: String,
            currentValue: String
    ) {
        View.inflate(requireContext(), R.layout.garage_item_full_upgrade_table_row, upgradesTable)
        setCellText(R.id.upgradable_property_name, propertyName)
        setCellText(R.id.upgradable_property_current_value, currentValue)
    }

    private fun setCellText(cellId: Int, text: String) {
        val cell = upgradesTable.findViewById<TextView>(cellId)
        // An empty string hides the cell instead of showing a blank one.
        if (text.isNotEmpty()) {
            cell.show()
            cell.text = text
        } else {
            cell.hide()
        }
        // findViewById returns the first match, so clearing the id ensures that the next row's
        // cells, not this row's, are found.
        cell.id = 0
    }

    private fun resetProgressBar(progressBar: UpgradesBar) {
        // A fresh drawable is made on each call; alpha 127 out of 255 shows it at about half
        // opacity.
        val drawable = context?.getDrawable(R.drawable.garage_upgrade_10levels_drawble_horizontal)
        drawable?.alpha = 127
        progressBar.progressBar.progressDrawable = drawable
        progressBar.progressBarLegend?.setTextColor(Color.WHITE)
    }

    abstract fun markProgressBar(progressBar: UpgradesBar)

    abstract fun collectsProgressBars(): Map<Byte, UpgradesBar>

    // Cancels any pending rewarded video request before the view goes away, since its callbacks
    // touch this fragment's views.
    override fun onDestroyView() {
        RewardedVideoService.cancel()
        super.onDestroyView()
    }

    // Snapshot built by the constructor lambda; onChange and the click handlers read it through
    // state.
    data class State(
            val item: GarageItem,
            val compositeItem: GarageCompositeItem,
            val canUpgrade: Boolean,
            val purchaseData: ItemPurchaseData,
            val isVideoAdsEnabled: Boolean,
            val cooldownReduceEndTime: Long,
            val timeToReduceUpdateInMin: Int
    ) : RState

    // Holds a bar's root view and child ids. Children are found lazily on first use, and the
    // legend and image are null when their ids are absent.
    class UpgradesBar(
            val view: View,
            val progressBarId: Int,
            val legendId: Int? = null,
            val imageId: Int? = null
    ) {
        val imageMToM by lazy {
            imageId?.let { view.findViewById<ImageView>(it) }
        }
        val progressBar by lazy { view.findViewById<ProgressBar>(progressBarId) }
        val progressBarLegend by lazy {
            legendId?.let { view.findViewById<TextView>(it) }
        }
    }
}
