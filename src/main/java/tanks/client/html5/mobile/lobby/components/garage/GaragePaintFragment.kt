/*
 * Shows one paint item in the garage and lets the player buy or mount it. The constructor lambda
 * turns store state into a State snapshot, onChange redraws the name and buttons from it, and the
 * listeners set in onViewCreated dispatch store actions. Buying goes through a confirmation dialog
 * whose callback is purchase, which dispatches the buy and then navigates to the item info screen.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageItemMounted
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.home.GaragePreview
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

open class GaragePaintFragment: GarageItemInfoFragment<GaragePaintFragment.State>(
    { store, _ ->
        store.state.let {
            // A selected item is required: a null id throws while the snapshot is built, instead
            // of rendering an empty screen.
            val currentItemId = it.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
            val compositeItem = it.garage.items.getCompositeItemById(currentItemId)
            // Purchase data is fetched for the composite's current entry at quantity 1, the same
            // single unit that purchase dispatches. isMounted counts the item as mounted if any
            // entry of the composite is mounted.
            State(
                currentCategory = it.garage.currentCategory,
                currentItem = compositeItem.current,
                purchaseData = it.garage.items.getPurchaseData(compositeItem.current.id, 1),
                isMounted = compositeItem.anyMounted,
                garagePreview = it.garagePreview,
                dialogShowApplied = it.dialogState.isVisible
            )
        }
    }
) {

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    val infoButton: View by lazyView(R.id.info_button)
    private val purchaseButton: CornerPriceButton by lazyView(R.id.purchase_button)
    private val mountButton: CornerButton by lazyView(R.id.mount_button)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        purchaseButton.setOnClickListener {
            // The listener reads state at click time, so the dialog shows the name, discounted
            // price and currency current when tapped. Confirming calls purchase.
            ConfirmBuyDialogBuilder.openBuyConfirmDialog(
                requireActivity().applicationContext,
                localeService.getText(R.string.purchase_confirm),
                state.currentItem.fullName,
                state.purchaseData.priceWithDiscount,
                state.purchaseData.currency,
                ::purchase
            )
        }
        mountButton.setOnClickListener {
            store.dispatch(GarageItemMounted(state.currentItem))
        }
    }

    // The buy is dispatched before the navigation, and both read state when purchase runs.
    private fun purchase() {
        store.dispatch(
            GarageItemBought(
                state.currentItem,
                1,
                state.purchaseData.priceWithDiscount
            )
        )
        store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemInfo(state.currentItem.viewCategory)))
    }

    override fun onChange(state: GaragePaintFragment.State, oldState: GaragePaintFragment.State?) {
        view?.findViewById<TextView>(R.id.item_name)
            ?.apply {
                text = state.currentItem.fullName
            }
        purchaseButton.setPurchaseData(state.purchaseData)
        // An owned, mountable item shows the mount button and hides purchase. For example, an
        // owned item with anyMounted true shows a disabled mount button. Any other item shows only
        // the purchase button.
        if (state.currentItem.mountable && state.currentItem.owned) {
            mountButton.visible(true)
            mountButton.enable = !state.isMounted
            purchaseButton.visible(false)
        } else {
            mountButton.visible(false)
            purchaseButton.visible(true)
        }
        // Both buttons, ownership and purchase data go to the shared helper, which may show a rank
        // requirement label.
        showNeedRankLabelIfNeed(state.currentItem.owned, state.purchaseData, mountButton, purchaseButton)
    }


    data class State(
        val currentCategory: ItemViewCategoryEnum,
        val currentItem: GarageItem,
        val purchaseData: ItemPurchaseData,
        val isMounted: Boolean,
        val garagePreview: GaragePreview,
        val dialogShowApplied: Boolean
    ): RState
}
