/*
 * Shows the alteration devices of the garage hull item that is open and lets the player pick, buy
 * or mount one. mapTOState builds the State from the store: the item, its devices sorted by
 * position, the selected id (falling back to the installed device, or -1 for standard settings),
 * the user and the armor mount-delay end time. Each onChange rebuilds the device buttons and sets
 * selectedAlteration first, because the name, button and scroll-arrow updates after it all read
 * it. Clicks only dispatch store actions, and the screen is redrawn when the next State arrives.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
import alternativa.resources.types.AbstractImageResource
import alternativa.types.currentTimeMillis

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.BoldCornerIconButton
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageSelectAlteration
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.garage.item.device.DeviceOwningType
import tanks.client.lobby.redux.garage.item.device.GarageBuyDevice
import tanks.client.lobby.redux.garage.item.device.GarageDevice
import tanks.client.lobby.redux.garage.item.device.GarageInsertDevice
import tanks.client.lobby.redux.garage.item.device.GarageRemoveDevice
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.user.User

@SuppressLint("ValidFragment")
class GarageHullAlterationsFragment :
        ConnectedFragment<GarageHullAlterationsFragment.State>(mapTOState) {

    /**
     * The device whose id matches the selected id. It is null when standard settings are selected
     * or no device has that id. It is reassigned at the start of every onChange.
     */
    var selectedAlteration: GarageDevice? = null

    private val localeService by ServiceDelegate(LocalizationService::class, null)
    internal val timeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val alterationsContainer by lazyView<LinearLayout>(R.id.garage_item_alterations_container)
    private val standardAlteration by lazyView<BoldCornerIconButton>(R.id.garage_item_alterations_standard)
    private val alterationName by lazyView<TextView>(R.id.alteration_name)
    private val alterationDescription by lazyView<TextView>(R.id.alteration_description)
    private val alterationProperty by lazyView<TextView>(R.id.alteration_details)
    private val alterationBuyButton by lazyView<CornerPriceButton>(R.id.alteration_buy_button)
    internal val alterationMountButton by lazyView<CornerButton>(R.id.alteration_mount_button)
    private val scrollView by lazyView<ScrollView>(R.id.garage_item_alterations_scrollview)
    private val arrowUp by lazyView<ImageView>(R.id.arrow_up)
    private val arrowDown by lazyView<ImageView>(R.id.arrow_down)
    /**
     * Kept as one instance so that updateScrollView can remove it before adding it again.
     * Otherwise each state change would register one more copy of the listener.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener { updateArrows() }
    /**
     * Built on first use. The first callback writes the remaining time, formatted from
     * milliseconds, into the mount button. The second callback recomputes the button when the
     * countdown ends.
     */
    private val restrictedTimerController: ProgressTimerController by lazy {
        ProgressTimerController(
                { alterationMountButton.text = timeUnitService.formatMSfromMillis(it) },
                { updateMountButton() })
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view rather than attaching it to
        // the container itself.
        return inflater.inflate(R.layout.garage_weapon_alterations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        standardAlteration.setOnClickListener {
            // -1 is the id this fragment treats as standard settings (see isSelectedStandard).
            store.dispatch(GarageSelectAlteration(-1L))
        }
        view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
            store.dispatch(NavigationActions.GoBack)
        }
        view.findViewById<TextView>(R.id.item_name).text =
                resources.getText(R.string.garage_item_alterations)

        // Removal of the installed device is dispatched before the insert. With standard selected,
        // selectedAlteration is null, so only the removal is sent, which leaves the hull on
        // standard settings.
        alterationMountButton.setOnClickListener {
            getMountedAlteration()?.apply {
                store.dispatch(GarageRemoveDevice(this, state.item))
            }
            selectedAlteration?.apply {
                store.dispatch(GarageInsertDevice(selectedAlteration!!, state.item))
            }
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // The first child of the container is kept. Removing index 1 count-1 times drops every
        // button added by the previous onChange. For example, with 4 children, index 1 is removed
        // three times and one child is left.
        val count = this.alterationsContainer.childCount
        for (i in 1 until count) this.alterationsContainer.removeViewAt(1)

        // This must come before the update calls below, since each of them reads
        // selectedAlteration.
        selectedAlteration = getSelectedAlteration()
        updateAlterationsButton(state)
        updateStandardAlterationButton()
        updateNameAndDescription()
        updateMountButton()
        updateBuyButton()
        updateScrollView()
    }

    /**
     * Standard settings show fixed localized texts and an empty property line. A device shows its
     * own name, description and property.
     */
    private fun updateNameAndDescription() {
        if (selectedAlteration == null) {
            alterationName.text =
                    localeService.getText(R.string.garage_alteration_standard_settings)
            alterationDescription.text =
                    localeService.getText(R.string.garage_alteration_standard_settings_description)
            alterationProperty.text = ""
        } else {
            selectedAlteration?.let {
                alterationName.text = it.name
                alterationDescription.text = it.description
                alterationProperty.text = it.property
            }
        }
    }

    /**
     * Appends one button per device in list order, which mapTOState sorted by position. The state
     * set in createAlterationButton is replaced here. Selected and installed gives
     * MOUNTED_SELECTED, selected only gives SELECTED, installed only gives MOUNTED, and anything
     * else gives ACTIVE.
     */
    private fun updateAlterationsButton(state: State) {
        state.devices.forEach { device ->
            val alterationButton = createAlterationButton(device)
            alterationsContainer.addView(alterationButton)
            if (device.id == state.selectAlterationId) {
                alterationButton.state = (
                        if (device.installed) CornerIconButton.State.MOUNTED_SELECTED
                        else CornerIconButton.State.SELECTED
                )
            } else {
                alterationButton.state = (
                        if (device.installed) CornerIconButton.State.MOUNTED
                        else CornerIconButton.State.ACTIVE
                )
            }
            alterationButton.update()
        }
    }

    private fun updateBuyButton() {
        when {
            selectedAlteration == null -> {
                alterationBuyButton.hide()
            }
            selectedAlteration!!.deviceOwnType == DeviceOwningType.NOT_OWNED -> {
                val alteration = selectedAlteration!!
                val priceWithDiscount = alteration.priceWithDiscount
                val priceWithoutDiscount = alteration.priceWithoutDiscount
                val discountInPercent = alteration.discountInPercent
                val isOpenForCrystal = alteration.isSellingForCrystal
                val isOpenForCoin = alteration.isSellingForCoin
                // Affordability compares the discounted price with the balance of that currency. A
                // currency the device is not sold for counts as not affordable. For example, a
                // price of 500 against 400 crystals gives false.
                val isEnoughForCrystal =
                        alteration.isSellingForCrystal
                                && alteration.priceWithDiscount <= state.user.crystals
                val isEnoughForCoin =
                        alteration.isSellingForCoin
                                && alteration.priceWithDiscount <= state.user.coins
                // Passes when the device is not premium or the user has premium.
                val isPremiumCorrect = !alteration.isPremium || state.user.hasPremium
                val minRank = alteration.minRank
                // The device's minimum rank is compared with the user's normalizedRank.
                val isEnoughRank = alteration.minRank <= state.user.normalizedRank
                val alterationPurchaseData =
                        ItemPurchaseData(
                                priceWithoutDiscount = priceWithoutDiscount,
                                priceWithDiscount = priceWithDiscount,
                                discountInPercent = discountInPercent,
                                isSellingForCrystals = isOpenForCrystal,
                                isSellingForCoins = isOpenForCoin,
                                isAvailableByCrystals = isEnoughForCrystal,
                                isAvailableByCoins = isEnoughForCoin,
                                isAvailableByRank = isEnoughRank,
                                minRank = minRank,
                                isAvailableByPremium = isPremiumCorrect
                        )

                alterationBuyButton.show()

                // The listener captures this device and its purchase data, so a click uses the
                // values from the latest onChange.
                alterationBuyButton.setOnClickListener {
                    openBuyDialog(alteration = alteration, alterationPurchaseData =
                    alterationPurchaseData)
                }
                alterationBuyButton.setPurchaseData(alterationPurchaseData)
            }
            selectedAlteration!!.deviceOwnType == DeviceOwningType.BOUGHT -> {
                alterationBuyButton.hide()
            }
        }
    }

    private fun openBuyDialog(
            alteration: GarageDevice, alterationPurchaseData: ItemPurchaseData
    ) {
        // The trailing block handed to the dialog builder dispatches the purchase and then
        // navigates back.
        ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm),
                alteration.name,
                alterationPurchaseData.priceWithDiscount,
                alterationPurchaseData.currency
        ) {
            // The mount delay is over when its end time is at or before now. An end time of 0,
            // which mapTOState uses when there is no armor entry, always counts as over.
            val isTimeExpired = state.endDelayMountTime - currentTimeMillis() <= 0

            // Only when the delay is over is the installed device removed first. The same flag is
            // passed in GarageBuyDevice.
            if (isTimeExpired) {
                getMountedAlteration()?.apply {
                    store.dispatch(GarageRemoveDevice(this, state.item))
                }
            }

            store.dispatch(
                    GarageBuyDevice(
                            alteration,
                            alterationPurchaseData.currency,
                            state.item,
                            isTimeExpired
                    )
            )
            store.dispatch(NavigationActions.GoBack)
        }
    }

    internal fun updateMountButton() {
        // Stops any countdown from an earlier call so it cannot keep overwriting the button text.
        // A new one is started below only while a delay remains.
        restrictedTimerController.stop()

        val alteration = selectedAlteration

        // The button is hidden only for an unowned selected device. With standard selected,
        // alteration is null and the button stays visible.
        if (alteration?.deviceOwnType == DeviceOwningType.NOT_OWNED) {
            alterationMountButton.hide()
        } else {
            alterationMountButton.show()

            // Milliseconds left until mounting is allowed again. Zero or less means no delay.
            val restrictedTime = state.endDelayMountTime - currentTimeMillis()

            // Branch order matters. "Mounted" wins over the delay, and the delay wins over
            // enabling the button. For example, a bought, uninstalled device with the end time
            // 5000 ms ahead starts a 5000 ms countdown with the button disabled. If no branch
            // matches, the text and enabled flag keep their earlier values.
            when {
                // && binds tighter than ||. This branch covers "standard selected and nothing
                // installed" or "selected device installed".
                isSelectedStandard() && isMountStandard() || alteration?.installed == true -> {
                    alterationMountButton.text =
                            localeService.getText(R.string.mounted)
                    alterationMountButton.enable = false
                }
                restrictedTime > 0 -> {
                    restrictedTimerController.startDown(restrictedTime)
                    alterationMountButton.enable = false
                }
                isSelectedStandard() -> {
                    alterationMountButton.text =
                            localeService.getText(R.string.garage_item_mount_button)
                    alterationMountButton.enable = true
                }
                alteration?.deviceOwnType == DeviceOwningType.BOUGHT -> {
                    alterationMountButton.text =
                            localeService.getText(R.string.garage_item_mount_button)
                    alterationMountButton.enable = true
                }
            }
        }
    }

    private fun updateScrollView() {
        // Remove-then-add keeps exactly one registration of the scroll listener.
        scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        // This listener removes itself after its first call. The arrows are updated once after the
        // new buttons are laid out, and the scroll listener keeps them current after that.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        updateArrows()
                        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
    }

    private fun updateArrows() {
        // -1 checks whether the view can scroll up and 1 whether it can scroll down. Each arrow
        // shows only when there is more content in its direction.
        arrowUp.visible(scrollView.canScrollVertically(-1))
        arrowDown.visible(scrollView.canScrollVertically(1))
    }

    /**
     * The first installed device, or null when standard settings are mounted.
     */
    private fun getMountedAlteration() = state.devices.find { it.installed }

    /**
     * The JVM name avoids a clash with the getter generated for the selectedAlteration property,
     * which has the same signature.
     */
    @JvmName("findSelectedAlteration")
    private fun getSelectedAlteration(): GarageDevice? {
        return if (isSelectedStandard()) {
            null
        } else {
            // Null when no device carries the selected id.
            state.devices.find { it.id == state.selectAlterationId }
        }
    }

    private fun updateStandardAlterationButton() {
        standardAlteration.state = getStateStandardAlteration()
        standardAlteration.update()
    }

    /**
     * The same four-state mapping as the device buttons. Here "mounted" means no device is
     * installed.
     */
    private fun getStateStandardAlteration() =
            when {
                isSelectedStandard() && isMountStandard() -> CornerIconButton.State.MOUNTED_SELECTED
                isMountStandard() -> CornerIconButton.State.MOUNTED
                isSelectedStandard() -> CornerIconButton.State.SELECTED
                else -> CornerIconButton.State.ACTIVE
            }

    // An id of -1 stands for the standard settings (no alteration)
    private fun isSelectedStandard() = state.selectAlterationId == -1L

    /**
     * Builds one square device button whose width and height both come from one dimension
     * resource. Clicking it dispatches its id as the selection.
     */
    private fun createAlterationButton(alteration: GarageDevice): CornerIconButton {
        val alterationButton =
                BoldCornerIconButton(
                        requireContext(),
                        null,
                        R.style.corner_button_small_alteration
                )
        alterationButton.layoutParams =
                ConstraintLayout.LayoutParams(getSizeAlterationButton(), getSizeAlterationButton())
        alterationButton.background =
                ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.corner_button_small_bg_bold
                )
        alterationButton.setOnClickListener {
            store.dispatch(GarageSelectAlteration(alteration.id))
        }

        // A provisional state based only on the installed flag. updateAlterationsButton replaces
        // it after the button is added.
        alterationButton.state = (
                if (alteration.installed) CornerIconButton.State.SELECTED
                else CornerIconButton.State.ACTIVE
        )

        // The badge is shown only for an unowned device with a positive discount. For example, 25
        // gives "-25%".
        val discount = "-${alteration.discountInPercent}%"
        alterationButton.notification = (
                if (alteration.discountInPercent > 0 && alteration.deviceOwnType == DeviceOwningType.NOT_OWNED) discount else null
        )
        alterationButton.update()

        // The preview loads later. The callback sets the bitmap and redraws, so the button first
        // appears without its icon.
        alteration.previewImage.loadImageFromUIThread { resource: AbstractImageResource ->
            alterationButton.iconBitmap = resource.data
            alterationButton.update()
        }

        // Every device that is not bought, including unowned ones, gets a gray icon.
        if (alteration.deviceOwnType != DeviceOwningType.BOUGHT) {
            alterationButton.setGrayColorIcon()
        }

        return alterationButton
    }

    /**
     * Standard counts as mounted when no device is installed. This is also true for an empty
     * device list.
     */
    private fun isMountStandard() = state.devices.none { it.installed }

    private fun getSizeAlterationButton(): Int {
        return resources.getDimensionPixelSize(R.dimen.garage_corner_button_small_alteration_size)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so its callbacks stop writing into the button once the view is gone.
        restrictedTimerController.stop()
        // Clearing the selection makes the next opening fall back, in mapTOState, to the installed
        // device or to standard settings.
        store.dispatch(GarageSelectAlteration(null))
    }

    /**
     * selectAlterationId is -1 for standard settings. endDelayMountTime is compared with
     * currentTimeMillis and is 0 when there is no delay.
     */
    data class State(
            val item: GarageItem,
            val devices: List<GarageDevice>,
            val selectAlterationId: Long,
            val user: User,
            val endDelayMountTime: Long
    ) : RState
}

/**
 * Throws when no garage item is current. For example, with no explicit selection and device 7
 * installed, the selected id is 7; with nothing installed, it is -1. The mount delay is read from
 * the ARMOR category entry.
 */
private val mapTOState: (Store<TOState>, GarageHullAlterationsFragment.State?) -> GarageHullAlterationsFragment.State =
        { store, _ ->
            if (store.state.garage.currentItemId == null) throw RuntimeException("currentItemId is null")

            val garageItems = store.state.garage.items
            val currentItem = garageItems.getItemById(store.state.garage.currentItemId!!)
            val garageDevices =
                    store.state.garage.devices
                            .getDevicesForBaseItem(currentItem.baseId)
                            .sortedBy { it.position }
            // Without an explicit selection, the installed alteration (or the standard one) is selected
            val selectedAlterationId =
                    store.state.garage.selectAlterationId ?: garageDevices.find { it.installed }?.id ?: -1L
            val endTime =
                    store.state.garage.categoryToDelayMountTime[ItemViewCategoryEnum.ARMOR] ?: 0L

            GarageHullAlterationsFragment.State(
                    currentItem,
                    garageDevices,
                    selectedAlterationId,
                    store.state.user,
                    endTime
            )
        }
