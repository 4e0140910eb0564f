/*
 * Opens garage purchase dialogs by dispatching Redux actions through a shared store gateway.
 * openBuyConfirmDialog compares the user's coin or crystal balance in the store with the price. It
 * then opens either a confirm dialog that runs the caller's purchaseAction, or a dialog offering
 * to buy the missing amount in the shop. Every dialog builds spannable text with a currency icon
 * and tints the amount. It then configures the text, configures the buttons, and finally shows the
 * TEXT dialog.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.TextDialogActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

object ConfirmBuyDialogBuilder  {

    /**
     * This gateway both reads the user's balances and dispatches every dialog action, so each
     * method works from the store state at the moment it is called.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val localeService: LocalizationService by ServiceDelegate()

    /**
     * With 300 coins and a price of 500, for example, the coin top-up dialog opens instead of the
     * confirm dialog. Currencies other than COIN and CRY open no dialog at all.
     */
    fun openBuyConfirmDialog(context: Context, message: String, itemName: String, price: Int, currency: GameCurrencyEnum, purchaseAction: () -> Unit) {
        val state = gateway.store.state
        when (currency) {
            GameCurrencyEnum.COIN -> {
                // Because the check is >=, a balance exactly equal to the price is enough to reach
                // the confirm dialog.
                if (state.user.coins >= price) {
                    openConfirmByCoinsDialog(context, message, itemName, price, purchaseAction)
                } else {
                    openBuyCoinsDialog(price, context)
                }
            }
            GameCurrencyEnum.CRY -> {
                if (state.user.crystals >= price) {
                    openConfirmByCrystalDialog(context, message, itemName, price,  purchaseAction)
                } else {
                    openBuyCrystalsDialog(price, context)
                }
            }
            else -> {
            }
        }
    }

    fun openBuyCrystalsDialog(price: Int, context: Context) {

        // The shortfall shown to the user: with a price of 500 and 320 crystals it is 180. When
        // reached from openBuyConfirmDialog, the balance is below the price, so this value is
        // positive.
        val count = price - gateway.store.state.user.crystals
        // The <cry> token in the text is replaced by the crystal icon, producing a spannable that
        // the colour span below is applied to.
        val message = insertImages(
                context.getString(R.string.garage_dialog_header_buy_crystals)  + " \n\n <cry> $count \n\n " +
                    context.getString(R.string.garage_dialog_text_buy_crystals) + " ", context,
                "<cry>" to R.drawable.ic_icon_crystal
        )
        // Locates the shortfall digits so that only they are tinted. For 180, the span covers
        // three characters starting at this index.
        val indexOfCount = message.indexOf(count.toString())
        message.setSpan(ForegroundColorSpan(Color.parseColor("#00d7ff")), indexOfCount, indexOfCount + count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The text and the buttons are configured before DialogActions.Show is dispatched, so the
        // dialog appears already filled in.
        gateway.dispatch(TextDialogActions.Configure(message))

        gateway.dispatch(StandardDialogActions.Configure(
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND) {
                        // Sends the user to the shop's crystal category so they can top up.
                        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.CRYSTALS)))
                    }
                },
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.yes)
                )
        ))
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    fun openBuyCoinsDialog(price: Int, context: Context) {
        // Uses the same shortfall arithmetic as the crystal variant, applied to the coin balance.
        val count = price - gateway.store.state.user.coins
        val message = insertImages(
                context.getString(R.string.garage_dialog_header_buy_coins) + " \n\n <coin> $count \n\n " +
                        context.getString(R.string.garage_dialog_text_buy_coins) + " ",
                context,
                "<coin>" to R.drawable.ic_coin_currency
        )

        val indexOfCount = message.indexOf(count.toString())
        message.setSpan(ForegroundColorSpan(Color.parseColor("#FFBC09")), indexOfCount, indexOfCount + count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        gateway.dispatch(TextDialogActions.Configure(message))
        gateway.dispatch(StandardDialogActions.Configure(
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND) {
                        // The coin top-up leads to the COINS shop category rather than CRYSTALS.
                        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
                    }
                },
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.yes)
                )
        ))
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * The text joins the caller's message, the item name, the localized purchase_for phrase, and a
     * second line holding the crystal icon and the price.
     */
    private fun openConfirmByCrystalDialog(context: Context, message: String, itemName: String, price: Int,  purchaseAction: () -> Unit) {
        val text =
                insertImages(message + " \n\n " + itemName + " " + localeService.getText(R.string.purchase_for) + "\n"
                        + "<cry>" + " $price", context, "<cry>" to R.drawable.ic_icon_crystal, 1.6f)

        // Tints the price digits in the crystal colour. With a price of 250, the span covers three
        // characters from this index.
        val indexOfPrice = text.indexOf(price.toString())
        text.setSpan(ForegroundColorSpan(Color.parseColor("#00d7ff")), indexOfPrice, indexOfPrice + price.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        gateway.dispatch(TextDialogActions.Configure(text))
        gateway.dispatch(StandardDialogActions.Configure(
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND) {
                        // purchaseAction runs only when yes is pressed, so cancelling leaves the
                        // purchase undone. The buy sound is attached to that same button.
                        purchaseAction()
                    }
                },
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.yes)
                ),
                soundEffect = mapOf(
                        StandardDialogButton.SECOND to R.raw.buy_garage_item
                )
        ))
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }

    /**
     * This is the public coin counterpart of the crystal confirm. It alone forwards
     * closeDialogByBackgroundClick, which defaults to true, to the dialog configuration.
     */
    fun openConfirmByCoinsDialog(context: Context, message: String, itemName: String, price: Int,  purchaseAction: () -> Unit, closeDialogByBackgroundClick: Boolean = true) {
        val text =
                insertImages(message + " \n\n " + itemName + " " + localeService.getText(R.string.purchase_for) + "\n"
                        + "<cry>" + " $price", context , "<cry>" to R.drawable.ic_coin_currency, 1.6f)

        val indexOfPrice = text.indexOf(price.toString())
        // The price digits take the coin colour used by the coin top-up dialog, not the crystal
        // colour.
        text.setSpan(ForegroundColorSpan(Color.parseColor("#FFBC09")), indexOfPrice, indexOfPrice + price.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        gateway.dispatch(TextDialogActions.Configure(text))
        gateway.dispatch(StandardDialogActions.Configure(
                onClickListener = { button, _ ->
                    if (button == StandardDialogButton.SECOND) {
                        purchaseAction()
                    }
                },
                closeDialogByBackgroundClick = closeDialogByBackgroundClick,
                textOnButtons = mapOf(
                        StandardDialogButton.FIRST to context.getString(R.string.cancel),
                        StandardDialogButton.SECOND to context.getString(R.string.yes)
                ),
                soundEffect = mapOf(
                        StandardDialogButton.SECOND to R.raw.buy_garage_item
                )
        ))
        gateway.dispatch(DialogActions.Show(DialogType.TEXT))
    }
}
