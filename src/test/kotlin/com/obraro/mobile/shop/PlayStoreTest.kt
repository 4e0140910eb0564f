package com.obraro.mobile.shop

import com.obraro.mobile.MainActivity
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.ShopArea
import standin.server.StandInState
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow

/** The Shop with the app's own Play billing, which the device's store answers: the store's prices, and every purchase unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class PlayStoreTest {

    @Test
    fun deviceStoreGivesPricesAndEndsEveryPurchaseUnpaid() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val shop = server.areas.filterIsInstance<ShopArea>().single()
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            device.execute("tap mm_shop")
            assertTrue("shop loaded", device.waitUntil(20_000) { store.state.shop.isLoaded })
            assertTrue("billing available", store.state.shop.isBillingAvailable)
            val names = shop.categories.map { type -> store.state.shop.shopCategories.categories.getValue(shop.categoryIdOf(type)).name }
            assertTrue("the server's categories in the menu", device.waitUntil(20_000) { names.all { device.isShown(it) } })
            // Each real-money item has the Play store's details, at the price of the server's product list.
            for (product in shop.products.values.filter { it.currency == ShopArea.USD }) {
                val item = store.state.shop.shopItems.items.getValue(product.id)
                assertTrue("store details of ${product.name}", item.skuFromStore != null)
                assertEquals(product.price, item.price, 0.001)
                assertEquals("USD", item.currencyName)
            }

            // A purchase goes through the store's payment screen, which takes no payment: it ends, and nothing reaches the server.
            val crystals = user.crystals
            store.dispatch(InitiatePurchaseFlow(ShopArea.CRYSTALS_SMALL))
            assertTrue("billing started", store.state.shop.isBillingProcessing)
            assertTrue("purchase ended", device.waitUntil(20_000) { !store.state.shop.isBillingProcessing })
            device.runFor(1000)
            assertTrue("back in the app", device.current is MainActivity)
            assertTrue("no payment", shop.shopOf(user).payments.isEmpty())
            assertFalse("no payment processing", store.state.shop.isPaymentProcessing)
            assertEquals(crystals, user.crystals)
            assertTrue("the shop goes on", store.state.screen.current is NavigationRoot.Shop && names.all { device.isShown(it) })
        } finally {
            server.stop()
        }
    }
}
