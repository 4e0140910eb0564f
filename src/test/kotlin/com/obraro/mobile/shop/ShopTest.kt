/*
 * Drives the Shop on a Robolectric device against a local server. PaidBilling answers every
 * purchase as paid and consumed, and posts its answers to the main looper so they arrive later, as
 * a real store's would. The main test puts it in place of the app's billing and marks the shop
 * unloaded so that entering the Shop reloads it. It then goes through category scrolling, a kit
 * bought for crystals, promo codes, a paid purchase and premium. Each crystal balance in that test
 * follows from the one before: 5000, then 2000, 2500 and 3500. The other two tests are isolated: a
 * number format under a comma locale, and a bottom menu after an item is removed.
 */
package com.obraro.mobile.shop

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import java.time.Duration
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import standin.server.GarageArea
import standin.server.ShopArea
import standin.server.StandInState
import tanks.client.android.ui.components.BottomMenu
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.shop.FormatUtils
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.CreatedBillingManager
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.PromoCodeStatus
import tanks.client.lobby.redux.shop.SelectItem
import tanks.client.lobby.redux.shop.UnLoadShop
import tanks.client.lobby.redux.shop.billing.BillingCallback
import tanks.client.lobby.redux.shop.billing.BillingCallbackImpl
import tanks.client.lobby.redux.shop.billing.BillingManager
import tanks.client.lobby.redux.shop.billing.ItemInfo
import tanks.client.lobby.redux.shop.billing.PurchasedItem

/** A store that answers paid, for the shop tests alone: every purchase goes through and is consumed; answers come later, as a store's do. */
internal class PaidBilling(private val callback: BillingCallback) : BillingManager {
    /**
     * Posting to the main looper makes each answer come after the call returns.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Counted so the test can tell that the shop asked for prices again when it reloaded.
     */
    var priceRequests = 0
    override fun purchase(itemId: Long) {
        // The order id "order-<id>" is what the test later looks for in the server's consumed set.
        main.post { callback.onPurchase(listOf(PurchasedItem(itemId, "order-$itemId", "USD"))) }
    }
    override fun consume(order: String) {
        // Every consume is answered with 0.
        main.post { callback.onConsumed(order, 0) }
    }
    override fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit) {
        // Every item gets the same price, 990_000, in USD.
        priceRequests++
        main.post { callback(items.map { ItemInfo(it, 990_000, "USD") }) }
    }
    /**
     * No earlier purchases are ever reported.
     */
    override fun getPurchasedItems(callback: (PurchasedItem) -> Unit) {}
}

/** The Shop from Lobby Home against the stand-in server: billing, categories, a kit for crystals, promo codes, a paid purchase; the category menu once a category goes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ShopTest {

    @Test
    fun shopSellsForCrystalsPromoCodesAndMoney() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val shop = server.areas.filterIsInstance<ShopArea>().single()
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            // The paid store goes in place of the app's own (Play billing, made at start, which the device's store answers
            // unpaid), with the shop marked unloaded, so that entering it loads the server's shop and asks this store.
            val billing = PaidBilling(BillingCallbackImpl(store))
            store.dispatch(CreatedBillingManager(billing))
            // Marking the shop unloaded makes the next entry into the Shop load it again, using
            // the billing just installed.
            store.dispatch(UnLoadShop())
            // What the main menu's Shop item dispatches.
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
            assertTrue("shop loaded", device.waitUntil(20_000) { store.state.shop.isLoaded })
            val names = shop.categories.map { type -> store.state.shop.shopCategories.categories.getValue(shop.categoryIdOf(type)).name }
            assertTrue("the server's categories in the menu", device.waitUntil(20_000) { names.all { device.isShown(it) } })

            // A swipe down the list marks the category in view; the category marked before brings its header back.
            val list = device.current.findViewById<RecyclerView>(R.id.shop_items_container)
            // Collects the category header texts of the list's attached children, top first.
            val headers = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.shop_categories_name)?.text?.toString() } }
            device.execute("tap bottom_menu_container[0]")
            assertTrue("crystals' header", device.waitUntil(5_000) { headers().firstOrNull() == names[0] })
            device.execute("scroll shop_items_container 400")
            val marked = store.state.shop.shopCategories.menuSelectedCategoryType
            // After the scroll, the first category's header has left the view and the header of
            // the marked category is in it.
            assertTrue("$marked marked, in view", names[0] !in headers() && names[shop.categories.indexOf(marked)] in headers())
            device.execute("tap bottom_menu_container[0]")
            assertTrue("crystals' header back", device.waitUntil(5_000) {
                headers().firstOrNull() == names[0] && store.state.shop.shopCategories.menuSelectedCategoryType == ShopCategoryEnum.CRYSTALS
            })

            // A kit for crystals: its info page, buy, then the confirmation dialog's buy button.
            store.dispatch(SelectItem(ShopArea.KIT_ASSAULT))
            // The item is selected before the info page opens for it.
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop.ShopItemInfo(ShopArea.KIT_ASSAULT)))
            assertTrue("kit info", device.waitUntil(10_000) { device.isShown("shop_item_kit_info_buy_button") })
            device.execute("tap shop_item_kit_info_buy_button")
            assertEquals(DialogType.PURCHASE_FOR_COIN_CONFIRMATION, store.state.dialogState.current)
            // Calls the dialog's first-button listener directly, with a throwaway View as its
            // argument.
            store.state.standardDialogState.onClickListener(StandardDialogButton.FIRST, View(RuntimeEnvironment.getApplication()))
            // The seeded 5000 crystals less the kit's 3000.
            assertTrue("crystals taken", device.waitUntil(10_000) { store.state.user.crystals == 5000 - 3000 })
            assertEquals(2000, user.crystals)
            val garage = server.areas.filterIsInstance<GarageArea>().single().garageOf(user)
            // The kit adds one drone booster and one medium hull, and the repair supplies must
            // reach 5 + 10.
            assertEquals("the kit's items in the garage", listOf(1, 1, 5 + 10),
                listOf(GarageArea.DRONE_BOOSTER, GarageArea.HULL_MEDIUM, GarageArea.SUPPLY_REPAIR).map { garage.owned[it] })

            // A valid promo code gives its reward once; a second use and a wrong code are refused.
            device.execute("type shop_promo_code_input welcome")
            device.execute("tap shop_promo_code_enter")
            val activated = device.waitUntil(10_000) { store.state.shop.promoCode.promoCodeStatus == PromoCodeStatus.ACTIVATED }
            assertTrue("code activated: ${store.state.shop.promoCode}", activated)
            // 2000 plus the code's 500.
            assertTrue("reward given", device.waitUntil(10_000) { store.state.user.crystals == 2500 })
            // The field still holds the same code, so this tap uses it a second time.
            device.execute("tap shop_promo_code_enter")
            assertTrue("second use refused", device.waitUntil(10_000) { store.state.shop.promoCode.promoCodeStatus == PromoCodeStatus.NOT_ACTIVATED })
            device.execute("type shop_promo_code_input NOPE")
            device.execute("tap shop_promo_code_enter")
            assertTrue("wrong code refused", device.waitUntil(10_000) { store.state.shop.promoCode.promoCodeStatus == PromoCodeStatus.NOT_ACTIVATED })
            assertEquals(2500, user.crystals)
            assertEquals(setOf("WELCOME"), shop.shopOf(user).usedPromoCodes)

            // A paid purchase reaches the server, is consumed, and the shop reloads.
            val requestsBefore = billing.priceRequests
            store.dispatch(InitiatePurchaseFlow(ShopArea.CRYSTALS_SMALL))
            assertTrue("consumed", device.waitUntil(10_000) { "order-${ShopArea.CRYSTALS_SMALL}" in shop.shopOf(user).consumed })
            assertTrue("crystals given", device.waitUntil(10_000) { store.state.user.crystals == 3500 })
            // A rise in price requests shows that the reload asked the billing for prices again.
            assertTrue("shop reloaded", device.waitUntil(10_000) { billing.priceRequests > requestsBefore && store.state.shop.isLoaded })

            // Premium for coins lengthens the user's premium, and the top bar's time follows.
            val premiumEnd = user.premiumEndTime
            device.execute("tap Premium")
            assertTrue("premium's card", device.waitUntil(10_000) { device.isShown("+ 7 days") })
            device.execute("tap + 7 days")
            assertEquals(DialogType.PURCHASE_FOR_COIN_CONFIRMATION, store.state.dialogState.current)
            device.execute("tap leftButton")
            assertTrue("premium time in the top bar", device.waitUntil(10_000) {
                // The server adds exactly 7 days in milliseconds, and the client's expiry must be
                // within 5 seconds of the server's.
                user.premiumEndTime == premiumEnd + TimeUnit.DAYS.toMillis(7) && abs(store.state.user.premiumExpirationTime - user.premiumEndTime) < 5_000
            })
        } finally {
            server.stop()
        }
    }

    @Test
    fun pricesKeepTheirDotUnderACommaLocale() {
        val before = Locale.getDefault()
        // The German locale uses a decimal comma, which the expected strings must not show.
        Locale.setDefault(Locale.GERMANY)
        try {
            // A whole value gets no decimals, and thousands are split by a space.
            assertEquals("1 234", FormatUtils.valueToString(1234.0, 2, false))
            assertEquals("1 234.50", FormatUtils.valueToString(1234.5, 2, false))
        } finally {
            // The default locale is restored even if an assertion fails, so later tests run under
            // the old one.
            Locale.setDefault(before)
        }
    }

    @Test
    fun aMenuWithAnItemRemovedFillsItsWidthAndItsArrowsStepOverTheGap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = BottomMenu<Int>(activity)
        // A fixed 300 px width at first; it is widened to fill its parent after an item is
        // removed.
        activity.setContentView(menu, FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        val chosen = mutableListOf<Int>()
        (0..3).forEach { key -> menu.addItem(key, "Item $key") { chosen += key } }
        // Advances the main looper ten times by 20 ms so that posted layout work runs.
        val layOut = { repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) } }
        layOut()
        menu.removeItem(1)
        // A wider menu stretches the items left to fill it.
        menu.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layOut()
        val container = menu.findViewById<ViewGroup>(R.id.bottom_menu_container)
        val widths = (0 until container.childCount).sumOf { container.getChildAt(it).width }
        // The remaining items' widths must add up to the scroll view's width, within 3 px.
        assertEquals(menu.findViewById<View>(R.id.bottom_menu_scroll_view).width.toFloat(), widths.toFloat(), 3f)
        repeat(3) { menu.findViewById<View>(R.id.bottom_menu_arrow_right).performClick() }
        // The three clicks give keys 0, 2 and 3, stepping over the removed key 1.
        assertEquals(listOf(0, 2, 3), chosen)
    }
}
