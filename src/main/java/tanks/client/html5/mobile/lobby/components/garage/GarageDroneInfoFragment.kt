/*
 * Shows the garage info page for a drone and handles mounting, upgrading and buying it. A store
 * selector passed to the base class builds State from the garage's current item. The state holds
 * the category, the composite item's current variant, purchase data for a quantity of 1, whether
 * any variant is mounted, and whether it is fully upgraded. onChange redraws the description,
 * name, buttons, sale badge and property lines from that state. Click listeners dispatch store
 * actions. Buying goes through a confirmation dialog whose callback, purchase, dispatches the
 * purchase and then navigates.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.android.ui.spannable.parseColorToSpannableString
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemBought
import tanks.client.lobby.redux.garage.GarageItemMounted
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.navigation.NavigationActions.GoTo
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage.ItemDescription
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage.ItemInfo
import tanks.client.lobby.redux.navigation.NavigationRoot.Garage.UpgradesWithoutModifications

class GarageDroneInfoFragment : GarageItemInfoFragment<GarageDroneInfoFragment.State>({ store, _ ->
  val currentItemId = store.state.garage.currentItemId ?: throw RuntimeException("currentItemId is null")
  val items = store.state.garage.items
  val compositeItem = items.getCompositeItemById(currentItemId)

  /**
   * Purchase data is requested for a quantity of 1, which matches the quantity that purchase
   * dispatches.
   */
  State(
      store.state.garage.currentCategory,
      compositeItem.current,
      items.getPurchaseData(currentItemId, 1),
      compositeItem.anyMounted,
      compositeItem.current.upgradeableParams.isFullUpgraded(),
  )
}) {
  private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

  private val mountButton: CornerButton by lazyView(R.id.mount_button)
  private val upgradeButton: CornerButton by lazyView(R.id.upgrade_button)
  private val buyButton: CornerPriceButton by lazyView(R.id.purchase_button)
  private val infoButton: View by lazyView(R.id.info_button)

  private val propertiesContainer: TextView by lazyView(R.id.drone_characteristics)

  data class State(
      val currentCategory: ItemViewCategoryEnum,
      val currentItem: GarageItem,
      val purchaseData: ItemPurchaseData,
      val isMounted: Boolean,
      val isFullUpgraded: Boolean
  ) : RState

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.garage_drone_info, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    mountButton.setOnClickListener {
      // The state is read when the button is clicked, so the item mounted is the one currently
      // shown.
      store.dispatch(GarageItemMounted(state.currentItem))
    }
    upgradeButton.setOnClickListener {
      store.dispatch(GoTo(UpgradesWithoutModifications()))
    }
    buyButton.setOnClickListener {
      val activity = requireActivity()

      // purchase is passed as the dialog's callback, so nothing is bought unless the user
      // confirms. The price shown is the discounted one.
      ConfirmBuyDialogBuilder.openBuyConfirmDialog(activity.applicationContext,
          localeService.getText(R.string.purchase_confirm),
          state.currentItem.fullName,
          state.purchaseData.priceWithDiscount,
          state.purchaseData.currency,
          ::purchase)
    }

    infoButton.setOnClickListener {
      store.dispatch(GoTo(ItemDescription()))
    }
  }


  override fun onChange(state: State, oldState: State?) {
    val descriptionView = requireView().findViewById<TextView>(R.id.garage_drone_description)
    descriptionView.text = state.currentItem.description
    val garageItem = state.currentItem

    val itemName: TextView? = view?.findViewById(R.id.item_name)
    itemName?.text = garageItem.fullName
    updateMountAndUnmountButtons()

    // Only owned items can be upgraded, so the button is hidden otherwise.
    visible(upgradeButton, garageItem.owned)

    val upgradeableParams = garageItem.upgradeableParams
    // An item discount takes precedence. The upgrade discount counts only while upgrades remain.
    // For example, currentDiscount 0, upgradeDiscount 20 and not fully upgraded gives 20; the same
    // item fully upgraded gives null, so no sale is shown.
    val sale: Int? = when {
      garageItem.discount.currentDiscount > 0 -> garageItem.discount.currentDiscount.toInt()
      state.isFullUpgraded == false && garageItem.upgradeableParams.upgradeDiscount > 0 -> garageItem.upgradeableParams.upgradeDiscount
      else -> null
    }
    upgradeButton.sale = sale

    buyButton.setPurchaseData(state.purchaseData)
    // This is the inverse of the upgrade button, so exactly one of the two is visible.
    visible(buyButton, !garageItem.owned)

    val currentLevel = upgradeableParams.currentLevel
    // Each visible property becomes one colored line, every line ending with a newline
    val propertiesStr = upgradeableParams.properties.asSequence()
        .filter { it.isVisibleInInfo() }
        .joinToString("") {
          // Each value is taken at the item's current level. The colour tag wraps the value and
          // its unit, and parseColorToSpannableString turns the tag into styled text.
          val params = upgradeableParams.getParams(it)
          val paramValue = it.getValue(currentLevel)
          val green = ContextCompat.getColor(requireContext(), R.color.green)
          "${params.name} <color=$green>$paramValue ${params.unitName}</color>\n"
        }
    propertiesContainer.text = parseColorToSpannableString(propertiesStr)

    showNeedRankLabelIfNeed(
        state.currentItem.owned,
        state.purchaseData,
        mountButton,
        buyButton
    )
    // The view is shown only after every field has been filled.
    view?.let(::show)
  }

  // If the drone is not mounted, the mount button appears only when the item is owned. If it is
  // mounted, the button is always visible but disabled. For example, an owned and mounted drone
  // shows a disabled button, while an unowned one shows none.
  private fun updateMountAndUnmountButtons() {
    val garageItem = state.currentItem
    val isMounted = state.isMounted
    val enableMount = garageItem.owned && !isMounted

    if (!isMounted) {
      visibleOrGone(mountButton, enableMount)
    } else {
      visibleOrGone(mountButton, true)
    }

    // This expression reduces to !isMounted, because enableMount already implies that the drone is
    // not mounted.
    mountButton.enable = enableMount || !isMounted
  }

  private fun purchase() {
    // The purchase action is dispatched before the navigation, using a quantity of 1 and the
    // discounted price. Navigation then returns to the info page for the item's view category.
    store.dispatch(GarageItemBought(state.currentItem, 1, state.purchaseData.priceWithDiscount))
    store.dispatch(GoTo(ItemInfo(state.currentItem.viewCategory)))
  }
}
