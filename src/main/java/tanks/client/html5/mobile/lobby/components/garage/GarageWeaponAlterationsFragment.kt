/*
 * Shows the weapon alterations (devices) of the garage item currently open, and lets the user
 * select, buy or mount one. The constructor lambda builds a State from the store. onChange then
 * rebuilds the row of alteration buttons and refreshes the name, buy, mount and scroll-arrow views
 * from that State. Clicks only dispatch store actions; the resulting state change triggers
 * onChange again, so the views are always redrawn from the store rather than edited in place. The
 * field selectedAlteration is set at the start of each onChange and read by every update method
 * after it.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.osgi.service.locale.LocalizationService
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

/**
 * The lambda throws if no current item id is set. It collects the item's devices, the selected id
 * and the weapon category's mount-delay end time into a State.
 */
@SuppressLint("ValidFragment")
class GarageWeaponAlterationsFragment : ConnectedFragment<GarageWeaponAlterationsFragment.State>({ storeService, _ ->
    val item = storeService.state.garage.items.getItemById(
            storeService.state.garage.currentItemId
                    ?: throw RuntimeException("currentItemId is null")
    )
    /**
     * Sorting by position fixes the order in which updateAlterationsButton appends the buttons.
     */
    val devices = storeService.state.garage.devices.getDevicesForBaseItem(item.baseId).sortedBy {it.position }
    /**
     * With no explicit selection, the installed device is chosen, else -1 (standard). Example:
     * nothing selected and device 7 installed gives 7; nothing installed gives -1.
     */
    val selectAlterationId = storeService.state.garage.selectAlterationId ?: (devices.firstOrNull { it.installed }?.id
            ?: -1L)

    /**
     * A missing entry becomes 0, which is always in the past, so the mount button shows no
     * countdown.
     */
    val endDelayMountTime = storeService.state.garage.categoryToDelayMountTime[ItemViewCategoryEnum.WEAPON] ?: 0L


    GarageWeaponAlterationsFragment.State(item, devices, selectAlterationId, storeService.state.user, endDelayMountTime)
}) {

    // As a data class, State compares by value across all five fields.
    data class State(
            val item: GarageItem,
            val devices: List<GarageDevice>,
            val selectAlterationId: Long,
            val user: User,
            val endDelayMountTime: Long
    ) : RState

    private val localeService by ServiceDelegate(LocalizationService::class)
    private val timeUnitService by ServiceDelegate(TimeUnitService::class)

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
    // The listener is held in a field so updateScrollView can remove this exact instance before
    // adding it again, keeping at most one registered.
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener { updateArrows() }
    // The first callback receives milliseconds and writes them, formatted, as the mount button
    // text. The second callback re-runs updateMountButton so the button leaves its countdown look.
    private val restrictedTimerController by lazy { ProgressTimerController(
            { alterationMountButton.text = timeUnitService.formatMSfromMillis(it) },
            { updateMountButton() }) }

    // Null means the standard settings are selected, or the selected id matches no device.
    private var selectedAlteration: GarageDevice? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.garage_weapon_alterations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        standardAlteration.setOnClickListener {
            // -1 is the id isSelectedStandard treats as the standard settings.
            store.dispatch(GarageSelectAlteration(-1L))
        }

        view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
            store.dispatch(NavigationActions.GoBack)
        }

        view.findViewById<TextView>(R.id.item_name).text = resources.getText(R.string.garage_item_alterations)

        // The installed device is removed first, then the selected one is inserted. With standard
        // selected, selectedAlteration is null, so only the removal is dispatched.
        alterationMountButton.setOnClickListener {
            getMountedAlteration()?.run {store.dispatch(GarageRemoveDevice(this, state.item))}
            selectedAlteration?.run {store.dispatch(GarageInsertDevice(this , state.item))}
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Child 0 stays and every later child is removed, dropping the buttons from the previous
        // onChange before a fresh set is added.
        while (alterationsContainer.childCount > 1) {
            alterationsContainer.removeViewAt(1)
        }

        // This must run before the update calls below, since they all read selectedAlteration.
        selectedAlteration = getSelectedAlteration()
        updateAlterationsButton(state)
        updateStandardAlterationButton()
        updateNameAndDescription()
        updateMountButton()
        updateBuyButton()
        updateScrollView()
    }

    private fun updateNameAndDescription() {
        val alteration = selectedAlteration
        // With no selected device, localized standard-settings texts are shown and the property
        // line is cleared.
        if (alteration == null) {
            alterationName.text = localeService.getText(R.string.garage_alteration_standard_settings)
            alterationDescription.text = localeService.getText(R.string.garage_alteration_standard_settings_description)
            alterationProperty.text = ""
            return
        }

        alteration?.let {
            alterationName.text = it.name
            alterationDescription.text = it.description
            alterationProperty.text = it.property
        }
    }

    // Each device gets a new button whose state combines two facts: whether it is selected and
    // whether it is installed. Selected and installed gives MOUNTED_SELECTED, selected only gives
    // SELECTED, installed only gives MOUNTED, otherwise ACTIVE.
    private fun updateAlterationsButton(state: State) {
        state.devices.forEach {
            val alterationButton = createAlterationButton(it)
            alterationsContainer.addView(alterationButton)

            if(it.id == state.selectAlterationId) {
                alterationButton.state = (if(it.installed) {
                    CornerIconButton.State.MOUNTED_SELECTED
                }
                else {
                    CornerIconButton.State.SELECTED
                }
                )
            }
            else {
                alterationButton.state = (if(it.installed) {
                    CornerIconButton.State.MOUNTED
                }
                else {
                    CornerIconButton.State.ACTIVE
                }
                )
            }
            // update is called after setting state, as with every button here, so the new state is
            // drawn.
            alterationButton.update()
        }
    }

    private fun updateBuyButton(){
        val alteration = selectedAlteration
        if (alteration == null) {
            hide(alterationBuyButton)
            return
        }

        alteration?.let {
            // Only NOT_OWNED shows the buy button and BOUGHT hides it. Any other owning type
            // leaves the button as the last call set it.
            if(it.deviceOwnType == DeviceOwningType.NOT_OWNED)
            {
                val priceData = ItemPurchaseData(
                    priceWithDiscount = it.priceWithDiscount,
                    priceWithoutDiscount = it.priceWithoutDiscount,
                    discountInPercent = it.discountInPercent,
                    isSellingForCrystals = it.isSellingForCrystal,
                    isSellingForCoins = it.isSellingForCoin,
                    isAvailableByCrystals = it.isSellingForCrystal && it.priceWithDiscount <= state.user.crystals,
                    isAvailableByCoins = it.isSellingForCoin && it.priceWithDiscount <= state.user.coins,
                    isAvailableByPremium = !it.isPremium || state.user.hasPremium,
                    minRank = it.minRank,
                    isAvailableByRank = it.minRank <= state.user.normalizedRank
                )
                show(alterationBuyButton)
                // The listener captures this priceData, so the dialog uses the values from this
                // onChange.
                alterationBuyButton.setOnClickListener { openBuyDialog(alteration, priceData) }
                alterationBuyButton.setPurchaseData(priceData)
            }
            else if(it.deviceOwnType == DeviceOwningType.BOUGHT)
            {
                hide(alterationBuyButton)
            }
        }
    }

    private fun openBuyDialog(alteration: GarageDevice, alterationPurchaseData: ItemPurchaseData) {
        // The trailing lambda runs when the purchase is confirmed in the dialog.
        ConfirmBuyDialogBuilder.openBuyConfirmDialog(requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm),
                alteration.name,
                alterationPurchaseData.priceWithDiscount,
                alterationPurchaseData.currency) {
            // The delay is checked again at confirm time, not taken from when the button was
            // drawn. Example: an end time 3000 ms ahead gives false.
            val isCanFreeMount = state.endDelayMountTime - currentTimeMillis() <= 0
            if (isCanFreeMount) {
                // The installed device is removed only when mounting is free. The flag is also
                // passed with GarageBuyDevice.
                getMountedAlteration()?.run {store.dispatch(GarageRemoveDevice(this, state.item))}
            }
            store.dispatch(GarageBuyDevice(alteration, alterationPurchaseData.currency,
                    state.item, isCanFreeMount))
            // After dispatching the purchase, navigation goes back.
            store.dispatch(NavigationActions.GoBack)
        }
    }

    internal fun updateMountButton() {
        // Any running countdown is stopped first, so repeated onChange calls never leave an old
        // timer writing the button text.
        restrictedTimerController.stop()

        if (selectedAlteration?.deviceOwnType == DeviceOwningType.NOT_OWNED) {
            hide(alterationMountButton)
            return
        }

        show(alterationMountButton)
        // && binds tighter than ||, so the text reads "mounted" when standard is both selected and
        // mounted, or when the selected device is installed.
        if (isSelectedStandard() && isMountStandard() || selectedAlteration?.installed == true) {
            alterationMountButton.text = localeService.getText(R.string.mounted)
            alterationMountButton.enable = false
            return
        }

        // This is the remaining delay in milliseconds. Example: an end time 90000 ms from now
        // starts a 90000 ms countdown and disables the button.
        val endDelayMountTime: Long = state.endDelayMountTime - currentTimeMillis()

        if (endDelayMountTime > 0) {
            restrictedTimerController.startDown(endDelayMountTime)
            alterationMountButton.enable = false
            return
        }

        // Standard can be mounted once no delay remains, by removing the installed device in the
        // click listener.
        if (isSelectedStandard()) {
            alterationMountButton.text = localeService.getText(R.string.garage_item_mount_button)
            alterationMountButton.enable = true
            return
        }

        // An OWNED-type other than BOUGHT matches no branch and keeps the previous text and
        // enabled flag.
        if (selectedAlteration?.deviceOwnType == DeviceOwningType.BOUGHT) {
            alterationMountButton.text = localeService.getText(R.string.garage_item_mount_button)
            alterationMountButton.enable = true
        }
    }

    private fun updateScrollView() {
        scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        scrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        // This one-shot listener removes itself after the first layout pass, so the arrows are
        // updated once the new buttons have been measured.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateArrows()
                scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun updateArrows() {
        // -1 tests whether the view can scroll up and 1 whether it can scroll down; each arrow is
        // visible only when that direction can scroll.
        visible(arrowUp, scrollView.canScrollVertically(-1))
        visible(arrowDown, scrollView.canScrollVertically(1))
    }

    // This returns the first installed device, or null when standard is mounted.
    private fun getMountedAlteration() = state.devices.find { it.installed }

    // This returns null for the standard id and also when no device has the selected id.
    private fun getSelectedAlteration() = if(isSelectedStandard()) null else state.devices.find { it.id == state.selectAlterationId }

    private fun updateStandardAlterationButton() {
        standardAlteration.state = getStateStandardAlteration()
        standardAlteration.update()
    }

    // Cases are checked in order, so standard both selected and mounted gives MOUNTED_SELECTED
    // before the single checks apply.
    private fun getStateStandardAlteration() = when {
        isSelectedStandard() && isMountStandard() -> CornerIconButton.State.MOUNTED_SELECTED
        isMountStandard() -> CornerIconButton.State.MOUNTED
        isSelectedStandard() -> CornerIconButton.State.SELECTED
        else -> CornerIconButton.State.ACTIVE
    }

    // An id of -1 stands for the standard settings, i.e. no alteration
    private fun isSelectedStandard() = state.selectAlterationId == -1L

    // Each button is built in code with the small alteration style, a square size from resources,
    // and a click handler that selects this device.
    private fun createAlterationButton(alteration: GarageDevice): CornerIconButton {
        val alterationButton = BoldCornerIconButton(requireContext(),
                null,
                R.style.corner_button_small_alteration)

        alterationButton.layoutParams = ConstraintLayout.LayoutParams(getSizeAlterationButton(), getSizeAlterationButton())
        alterationButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold)

        alterationButton.setOnClickListener {
            store.dispatch(GarageSelectAlteration(alteration.id))
        }

        // updateAlterationsButton overwrites this initial state right after the button is added.
        alterationButton.state = (if (alteration.installed) {
            CornerIconButton.State.SELECTED
        } else {
            CornerIconButton.State.ACTIVE
        })


        // Example: 20 percent gives "-20%". The badge shows only when the discount is positive and
        // the device is not owned; otherwise it is null.
        val discount = "-"+alteration.discountInPercent+"%"
        alterationButton.notification = (if((alteration.discountInPercent > 0)
                && (alteration.deviceOwnType == DeviceOwningType.NOT_OWNED)) discount else null)
        alterationButton.update()


        // The icon is set in a callback after the preview image loads, and update redraws the
        // button with it.
        alteration.previewImage.loadImageFromUIThread {
            alterationButton.iconBitmap = it.data
            alterationButton.update()
        }

        // The icon is grayed for every owning type except BOUGHT.
        if (alteration.deviceOwnType != DeviceOwningType.BOUGHT)                    alterationButton.setGrayColorIcon()

        return alterationButton
    }

    private fun isMountStandard(): Boolean {
        // On an empty device list, all is true, so standard counts as mounted.
        return state.devices.all { !it.installed }
    }

    private fun getSizeAlterationButton():Int {
        return resources.getDimensionPixelSize(R.dimen.garage_corner_button_small_alteration_size)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        restrictedTimerController.stop()
        // The selection is cleared when the view goes, so the next opening falls back to the
        // installed device.
        store.dispatch(GarageSelectAlteration(null))
    }
}
