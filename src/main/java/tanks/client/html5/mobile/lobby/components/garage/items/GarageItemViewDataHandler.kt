/*
 * Binds one garage item's state to a reused item view. update writes the title, icon, grade bar,
 * mount markers, price, badge, count, protection icons, lock overlay and selection in a fixed
 * order, and onRemove cancels a pending UI task. Child views are looked up lazily on first use and
 * then cached. The preview loads asynchronously, so itemId records the item currently bound and
 * late images for an earlier binding are dropped. Lock handling runs after pricing, so a locked
 * item ends with its price hidden whatever pricing chose.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

import tanks.client.android.ui.components.PriceComponent
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.ProtectionIcons

@SuppressLint("SetTextI18n")
class GarageItemViewDataHandler(
        private val view: View
) {
    private val uiHandler: PlatformHandler by ServiceDelegate("ui")
    private val timeUnitService by ServiceDelegate<TimeUnitService>()

    /**
     * Id of the item this view currently shows; set at the start of each update and compared
     * inside the image callback.
     */
    private var itemId: Long? = null
    private lateinit var updateTimerRunnable: HandlerTask

    internal val itemIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.item_icon) }

    private val gradesProgress by lazy { view.findViewById<ImageView>(R.id.grades_progress) }
    private val protectionIconsContainer by lazy { view.findViewById<ViewGroup>(R.id.item_resistance_icon_container) }
    private val itemTitle by lazy { view.findViewById<TextView>(R.id.item_title) }
    private val itemPrice by lazy { view.findViewById<PriceComponent>(R.id.item_price) }
    private val itemCount by lazy { view.findViewById<TextView>(R.id.garage_item_count) }
    private val mountedImage by lazy { view.findViewById<ImageView>(R.id.mounted) }
    private val mountedLabel by lazy { view.findViewById<TextView>(R.id.mounted_label) }
    private val itemUpgradeTimer by lazy { view.findViewById<TextView>(R.id.item_upgrade_timer) }
    private val itemUpgradeTimerIcon by lazy { view.findViewById<ImageView>(R.id.garage_item_upgrade_timer_icon) }
    private val chosen by lazy { view.findViewById<ImageView>(R.id.chosen) }
    private val locked by lazy { view.findViewById<ImageView>(R.id.locked) }
    private val lockedIcon by lazy { view.findViewById<ImageView>(R.id.locked_icon) }
    private val lockedByRank by lazy { view.findViewById<ImageView>(R.id.locked_by_rank) }
    private val notification by lazy { view.findViewById<TextView>(R.id.notification) }

    init {
        // A TextView scrolls marquee text only while selected, so this is set once for the view's
        // lifetime.
        itemTitle.isSelected = true
    }

    fun update(state: GarageItem) {
        itemId = state.itemId
        view.tag = state.itemId.toString()
        itemTitle.text = state.name
        // Cleared first so a recycled view never shows the previous item's picture while the new
        // one loads.
        itemIcon.setImageBitmap(null)
        state.preview?.loadImageFromUIThread { imageResource ->
            // Ignore images that arrive after the view was rebound to another item
            if (imageResource == state.preview && state.itemId == this.itemId) {
                itemIcon.setImageBitmap(imageResource.data)
            }
        }
        // The bar shows only for upgradeable, not-new items with a known modification index;
        // updateLocked may hide it again afterwards.
        gradesProgress.visibleOrGone(state.isUpgradeable && !state.isNew && state.modificationIndex != null)
        // The index becomes the drawable level, which picks how much of the grade bar is drawn;
        // with a null index the old level stays.
        state.modificationIndex?.let { gradesProgress.drawable.level = it }
        mountedImage.visible(state.isMounted)
        mountedLabel.visible(state.isMounted)

        updatePriceAndNotification(state)
        itemCount.visibleOrGone(state.isCountable && state.count > 0)
        // The text is set even when the count is hidden, so it is already correct if a later
        // update shows it.
        itemCount.text = "x${state.count}"
        updateProtectionProperty(state.protectionProperty)
        updateLocked(state)
        chosen.visibleOrGone(state.isSelected)
        // The selected item stops taking clicks, so tapping the current choice does nothing.
        view.isClickable = !state.isSelected
        view.show()
    }

    private fun updatePriceAndNotification(state: GarageItem) {
        // Missing purchase data counts as zero discount, so no percentage badge appears.
        val discount = (state.purchaseData?.discountInPercent) ?: 0
        // This particular item never shows a price
        if (state.isBuyable && state.itemId != 921009756684L) setPrice(state) else hidePrice()
        val localizationService by ServiceDelegate<LocalizationService>()
        // NEW wins over a discount: an item that is new and 20% off shows NEW, not -20%.
        if (state.isNew) {
            notification.text = if (localizationService.language == Lang.ZH) "新" else "NEW"
            notification.show()
        } else if (state.isBuyable && discount > 0) {
            notification.text = "-$discount%"
            notification.show()
        } else notification.nonDisplay()
    }

    private fun setPrice(garageItem: GarageItem) {
        val priceWithDiscount = garageItem.purchaseData?.priceWithDiscount ?: return
        itemPrice.show()
        // Coins are checked before crystals; if neither flag is set, the price view is shown
        // without a new amount.
        if (garageItem.isSellingForCoin) itemPrice.setCoins(priceWithDiscount.toString())
        else if (garageItem.isSellingForCrystal) itemPrice.setCrystal(priceWithDiscount.toString())
    }

    private fun hidePrice() {
        itemPrice.hide()
        // Keeps a NEW badge visible when the price goes away, but a discount badge is hidden along
        // with the price.
        if (notification.text != "NEW" && notification.text != "新")
            notification.nonDisplay()
    }

    private fun updateProtectionProperty(protectionProperty: List<ItemGarageProperty>?) {
        // A null list hides the container, while an empty list leaves it shown with no icons.
        protectionIconsContainer.visible(protectionProperty != null)
        // Icons are rebuilt from scratch on every update, so views from an earlier item never pile
        // up.
        protectionIconsContainer.removeAllViews()
        protectionProperty?.forEach {
            val image = createProtectionIcon(it)
            protectionIconsContainer.addView(image)
        }
    }

    private fun createProtectionIcon(it: ItemGarageProperty): ImageView =
            ImageView(view.context).apply {
                setImageDrawable(VectorDrawableCompat.create(view.resources, ProtectionIcons.garagePropertyToIconRes[it] ?: 0, null))
                // Width and height use the same dimension, so each icon is square with equal
                // padding on all sides.
                layoutParams = ViewGroup.LayoutParams(view.resources.getDimensionPixelSize(R.dimen.garage_resistance_icon_size),
                        view.resources.getDimensionPixelSize(R.dimen.garage_resistance_icon_size))
                val padding = view.resources.getDimensionPixelSize(R.dimen.garage_resistance_icon_padding)
                setPadding(padding, padding, padding, padding)
            }

    private fun updateLocked(state: GarageItem) {
        // With no purchase data, an item counts as locked unless it is owned.
        val availableOrOwned = state.isOwned || (state.purchaseData?.isAvailableByRank ?: false)
        locked.visibleOrGone(!availableOrOwned)
        lockedIcon.visibleOrGone(!availableOrOwned)
        lockedByRank.visibleOrGone(!availableOrOwned)
        if (!availableOrOwned) {
            // Runs after updatePriceAndNotification, so the lock overrides any price or discount
            // badge set there.
            hidePrice()
            gradesProgress.nonDisplay()
            // Missing purchase data falls back to rank 0 for the rank badge.
            lockedByRank.setImageResource(RanksBitmaps.getBigRankResource(state.purchaseData?.minRank ?: 0))
        }
    }

    fun onRemove() {
        // Reading an uninitialized lateinit property throws, so this check lets removal be skipped
        // when no timer task was ever assigned.
        if (::updateTimerRunnable.isInitialized) {
            uiHandler.removeTask(updateTimerRunnable)
        }
    }
}
