/*
 * Shows the garage info panel for weapon items, adding an alterations button to the parent
 * fragment's shared tank-part handling. On each WEAPON state change it runs the parent update and
 * then rebuilds the button. The button first gets the gear icon, later the device preview once
 * that loads, an enabled or disabled state from ownership, and a sale marker. Clicking it requests
 * device loading and then navigates to the alterations screen.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.resources.types.ImageResource
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties
import tanks.client.android.ui.components.BoldSmallCornerIconButton
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.extension.hide
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.item.device.GarageLoadDevicesIfNotLoaded
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GarageWeaponInfoFragment : GarageTankPartsInfoFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.garage_weapon_info, container, false)
        // The layout goes through hide() before it is returned, and nothing in this class undoes
        // that.
        v.hide()
        return v
    }

    private fun createAlterationButton(): CornerIconButton {
        // view!! throws if this runs before onCreateView or after the view is destroyed.
        val v = view!!

        val alterationButton = v.findViewById<BoldSmallCornerIconButton>(R.id.garage_item_alterations_1)
        // Each call replaces the listener on the same view, so repeated onChange runs do not stack
        // handlers.
        alterationButton.setOnClickListener {
            store.dispatch(GarageLoadDevicesIfNotLoaded(state.currentItem))
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.WeaponAlterations()))
        }
        alterationButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold)
        return alterationButton
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.currentCategory != ItemViewCategoryEnum.WEAPON) return
        super.onChange(state, oldState)

        val currentItem = state.currentItem

        val alterationButton = createAlterationButton()
        // Resetting to the gear icon first keeps an earlier item's preview from lingering while
        // the new one loads, or when there is none.
        alterationButton.iconBitmap = null
        alterationButton.iconRes = R.drawable.ic_gear
        val devicePreview = getDevicePreview(currentItem)
        devicePreview?.loadImageFromUIThread { resource ->
            val latest = this@GarageWeaponInfoFragment.state
            // This reads the fragment's current state rather than the captured parameter and
            // compares the preview by identity, so an image that finishes after the user switches
            // category or item is dropped.
            if (latest.currentCategory != ItemViewCategoryEnum.WEAPON || getDevicePreview(latest.currentItem) !== devicePreview) return@loadImageFromUIThread
            alterationButton.iconBitmap = resource.data
            alterationButton.update()
        }
        val buttonState = getState(currentItem)
        alterationButton.state = buttonState
        // Sale marker, only shown while the button is usable
        alterationButton.notification =
            if (buttonState == CornerIconButton.State.DISABLED || !currentItem.deviceSale)  null else "%"
        alterationButton.update()
    }

    private fun getDevicePreview(item: GarageItem): ImageResource? {
        val compositeItem = store.state.garage.items.getCompositeItemById(item.id)
        // A missing modification falls back to index 0. An index past the list, such as index 2
        // with two items, gives null and no preview load.
        val modificationIndex = store.state.garage.items.getItemById(item.id).modification?.modificationIndex?.toInt() ?: 0
        return if (compositeItem.items.size > modificationIndex) compositeItem.items[modificationIndex].devicePreview else null
    }

    private fun getState(currentItem: GarageItem): CornerIconButton.State {
        return if (currentItem.owned) {
            CornerIconButton.State.ACTIVE
        } else {
            CornerIconButton.State.DISABLED
        }
    }

    /**
     * BURST_DAMAGE maps to 1, DPS to 2, FIRE_RATE to 3, RANGE to 4 and COMPLEXITY to 5, and any
     * other property gets 0.
     */
    override fun getIndexPentabarToProperty(properties: RelativeProperties): Int {
        return when (properties) {
            RelativeProperties.DPS -> 2
            RelativeProperties.FIRE_RATE -> 3
            RelativeProperties.BURST_DAMAGE -> 1
            RelativeProperties.RANGE -> 4
            RelativeProperties.COMPLEXITY -> 5
            else -> 0
        }
    }
}
