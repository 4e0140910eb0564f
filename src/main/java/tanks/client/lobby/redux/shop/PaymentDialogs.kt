/*
 * Builds the shop's purchase dialogs by dispatching actions to the Redux store. Each dialog
 * function works in two steps: it dispatches a StandardDialogActions.Configure with a localized
 * title, the label for the FIRST button and a click listener, then dispatches DialogActions.Show
 * with the dialog type, so the configuration is in the state before the dialog is shown. The click
 * listeners act only on the FIRST button. The not-enough dialogs send the user to a shop category,
 * while the confirmation dialogs dispatch a purchase thunk built from the item, amount and source
 * category captured when the dialog was set up.
 */
package tanks.client.lobby.redux.shop

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.view.View
import com.minofen.redux.Store
import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

fun showNotEnoughCoinDialog(store: Store<TOState>) {
    // The localization service comes from ServiceDelegate as a local delegated property, and
    // getText turns the string resource ids into the title and button label shown.
    val localeService: LocalizationService by ServiceDelegate()
    val dialog = StandardDialogActions.Configure(
        title = localeService.getText(R.string.buy_coin_title),
        textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
        onClickListener = { button: StandardDialogButton, _: View ->
            if (button == StandardDialogButton.FIRST) {
                // Leave the category first when it is already selected, so the shop navigates to it again
                if (store.state.shop.shopCategories.selectedCategoryType == ShopCategoryEnum.COINS) {
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.NO_CATEGORY)))
                }
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
                // The dialog is closed only after the coin category has been requested. A click on
                // any other button dispatches nothing from this listener.
                store.dispatch(DialogActions.Hide)
            }
        }
    )
    store.dispatch(dialog)
    store.dispatch(DialogActions.Show(DialogType.NOT_ENOUGH_COIN))
}

fun showConfirmationDialog(shopItem: ShopItem, amount: Int, sourceCategory: PurchaseSourceCategory, store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    val dialog = StandardDialogActions.Configure(
        title = localeService.getText(R.string.purchase_by_coin_confirmation_title),
        textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
        onClickListener = { button: StandardDialogButton, _: View ->
            if (button == StandardDialogButton.FIRST) {
                // shopItem, amount and sourceCategory are captured when the dialog is configured,
                // so the thunk uses those values and not any later state.
                store.dispatch(ProcessPurchaseForCoin(shopItem, amount, sourceCategory))
            }
        }
    )
    store.dispatch(dialog)
    store.dispatch(DialogActions.Show(DialogType.PURCHASE_FOR_COIN_CONFIRMATION))
}

fun showNotEnoughCrystalDialog(store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    val dialog = StandardDialogActions.Configure(
        title = localeService.getText(R.string.buy_crystal_title),
        textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
        onClickListener = { button: StandardDialogButton, _: View ->
            if (button == StandardDialogButton.FIRST) {
                // Leave the category first when it is already selected, so the shop navigates to it again
                if (store.state.shop.shopCategories.selectedCategoryType == ShopCategoryEnum.CRYSTALS) {
                    store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.NO_CATEGORY)))
                }
                // For example, with CRYSTALS already selected the listener dispatches two GoTo
                // actions, NO_CATEGORY and then CRYSTALS. With any other category it dispatches
                // only the second.
                store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.CRYSTALS)))
            }
        }
    )
    store.dispatch(dialog)
    store.dispatch(DialogActions.Show(DialogType.NOT_ENOUGH_CRYSTAL))
}

fun showCrystalConfirmationDialog(shopItem: ShopItem, amount: Int, sourceCategory: PurchaseSourceCategory, store: Store<TOState>) {
    val localeService: LocalizationService by ServiceDelegate()
    val dialog = StandardDialogActions.Configure(
        title = localeService.getText(R.string.purchase_by_crystal_confirmation_title),
        textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.buy_label)),
        onClickListener = { button: StandardDialogButton, _: View ->
            if (button == StandardDialogButton.FIRST) {
                store.dispatch(ProcessPurchaseForCrystal(shopItem, amount, sourceCategory))
            }
        }
    )
    store.dispatch(dialog)
    store.dispatch(DialogActions.Show(DialogType.PURCHASE_FOR_COIN_CONFIRMATION))
}

fun showCardConfirmationDialog(shopItem: ShopItem, store: Store<TOState>) {
    // Unlike the other functions, this one dispatches only Show, with no Configure step before it.
    store.dispatch(DialogActions.Show(DialogType.PURCHASE_SHOP_CARD_CONFIRMATION))
}
