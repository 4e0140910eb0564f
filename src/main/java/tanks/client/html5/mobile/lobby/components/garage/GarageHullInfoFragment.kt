/*
 * Hull info panel that acts only when the current garage category is ARMOR. It hides the shot skin
 * button and sets up the overdrive corner button as the way into hull alterations. The button
 * shows a gear until the device preview for the item's current modification loads, then takes that
 * image if the state still points at the same preview. Owned hulls get an active button, with a
 * "%" badge during a device sale. It also maps hull properties to pentabar slots.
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

class GarageHullInfoFragment: GarageTankPartsInfoFragment() {

    private val shotSkinButton by lazyView<BoldSmallCornerIconButton>(R.id.garage_item_skin_2)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_hull_info, container, false)
        view.hide()
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // All categories share this state, so weapon or paint selections are ignored here.
        if (state.currentCategory != ItemViewCategoryEnum.ARMOR) return
        super.onChange(state, oldState)
        super.onChange(state, oldState)
        shotSkinButton.visibility = View.GONE
        val currentItem = state.currentItem
        val alterationButton = createAlterationButton()
        // Resets to the gear first, so a previous hull's preview doesn't linger while the new one
        // loads.
        alterationButton.iconBitmap = null
        alterationButton.iconRes = R.drawable.ic_gear
        val devicePreview = getDevicePreview(currentItem)
        devicePreview?.loadImageFromUIThread{
            val latest = this@GarageHullInfoFragment.state
            // The load may finish after the selection changed. The bitmap is applied only if the
            // category is still ARMOR and the current item resolves to this same preview instance,
            // checked by identity.
            if (latest.currentCategory != ItemViewCategoryEnum.ARMOR || getDevicePreview(latest.currentItem) !== devicePreview) return@loadImageFromUIThread
            alterationButton.iconBitmap = it.data
            alterationButton.update()
        }
        val currentButtonState = getState(currentItem)
        alterationButton.state = currentButtonState
        // A disabled (not owned) button never shows "%". An owned one shows it only when
        // deviceSale is true.
        alterationButton.notification = if (currentButtonState == CornerIconButton.State.DISABLED || !currentItem.deviceSale)null else "%"
        alterationButton.update()
    }

    private fun createAlterationButton(): CornerIconButton {
        // Looks up the same button on each change and re-sets its listener, which replaces the
        // previous one rather than adding another.
        return view!!.findViewById<BoldSmallCornerIconButton>(R.id.garage_item_overdrive).apply {
            setOnClickListener {
                // Reads the fragment's state at click time, not the state from when the listener
                // was set.
                store.dispatch(GarageLoadDevicesIfNotLoaded(this@GarageHullInfoFragment.state.currentItem))
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.HullAlterations()))
            }
            setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.corner_button_small_bg_bold))
        }
    }

    private fun getDevicePreview(item: GarageItem): ImageResource? {
        val compositeItem = store.state.garage.items.getCompositeItemById(item.id)
        // A missing modification defaults to index 0. For example, index 2 with only two composite
        // items returns null instead of throwing.
        val modificationIndex = store.state.garage.items.getItemById(item.id).modification?.modificationIndex?.toInt() ?: 0
        if (compositeItem.items.size <= modificationIndex) return null
        return compositeItem.items[modificationIndex].devicePreview
    }

    private fun getState(currentItem: GarageItem) = if (currentItem.owned) CornerIconButton.State.ACTIVE else CornerIconButton.State.DISABLED

    /**
     * Slot 0 is the fallback for any property without its own pentabar position.
     */
    override fun getIndexPentabarToProperty(properties: RelativeProperties) = when (properties) {
        RelativeProperties.ARMOR -> 1
        RelativeProperties.SPEED -> 2
        RelativeProperties.HANDLING -> 3
        RelativeProperties.MASS -> 4
        RelativeProperties.SIZE -> 5
        else -> 0
    }
}
