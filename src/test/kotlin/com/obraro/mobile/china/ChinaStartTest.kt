package com.obraro.mobile.china

import com.huawei.hms.jos.games.Games
import com.obraro.mobile.endsProcess
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import standin.device.Device
import standin.device.DeviceRunner
import standin.device.startAfterTutorial
import standin.server.ShopArea
import standin.server.StandInServer
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.InitiatePurchaseFlow
import tanks.client.lobby.redux.shop.billing.ChinaBillingManager

/** The China build's start: ChinaLauncher, the SDK's entrance, the Huawei sign-in, the lobby and the Huawei shop; each test in a new process. */
@RunWith(DeviceRunner::class)
@Config(application = ChinaLauncher::class, qualifiers = "w800dp-h480dp-land")
class ChinaStartTest {

    /**
     * Starts the app past the tutorial against the given server and fails the test unless the SDK
     * login button shows within 30 seconds. It returns the device so the caller can tap that
     * button.
     */
    private fun entrance(server: StandInServer): Device {
        val device = Device(startAfterTutorial(), server)
        assertTrue("SDK button", device.waitUntil(30_000) { device.isShown("china_sdk_login_button") })
        return device
    }

    /**
     * Precondition: entrance has already shown the SDK button. Success is judged from the store's
     * current screen, not from the view tree.
     */
    private fun signIn(device: Device) {
        device.execute("tap china_sdk_login_button")
        assertTrue("Lobby Home", device.waitUntil(30_000) { store().state.screen.current is NavigationRoot.Lobby.Home })
    }

    @Test
    fun signsInThroughTheHuaweiSdkToLobbyHome() {
        val server = StandInServer().start()
        try {
            val device = entrance(server)
            // The China entrance must not offer the password login button at all.
            assertTrue("no password login", !device.isShown("entrance_choose_login_by_password_button"))
            device.execute("tap age12plus")
            // The age tap is expected to set the dialog state at once, so it is checked without
            // waiting, while the dialog's text is waited for on the next line.
            assertEquals(DialogType.AGE_WARN, store().state.dialogState.current)
            assertTrue("age warning", device.waitUntil(10_000) { device.isShown("This game is intended for players aged 12 and over.") })
            device.execute("tap close_button")
            assertTrue("age warning closed", device.waitUntil(10_000) { !device.isShown("close_button") })

            signIn(device)
            assertEquals("Huawei", store().state.partner.partnerId)
            val uid = store().state.user.uid
            assertTrue("the Huawei player's user", uid.startsWith("huawei:"))
            // The check holds once the players client's savedPlayerInfo has a role equal to the
            // uid the lobby holds for the signed-in user.
            assertTrue("user info handed to the SDK", device.waitUntil(10_000) { Games.getPlayersClient(null).savedPlayerInfo?.role == uid })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aHuaweiPurchaseEndsUnpaidAndLogoutGoesThroughTheSdk() {
        val server = StandInServer().start()
        try {
            val device = entrance(server)
            signIn(device)
            val store = store()
            // The server-side user is read here so that crystals after the purchase are compared
            // from the server's record, not the client's.
            val user = server.state.findUser(store.state.user.uid)!!
            val crystals = user.crystals
            assertTrue("Huawei billing", store.state.shop.billingManager is ChinaBillingManager)
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop()))
            // Waits until the loaded shop items include CRYSTALS_SMALL at the asserted price of
            // 7.0.
            assertTrue("the channel's price", device.waitUntil(20_000) { store.state.shop.shopItems.items[ShopArea.CRYSTALS_SMALL]?.price == 7.0 })

            store.dispatch(InitiatePurchaseFlow(ShopArea.CRYSTALS_SMALL))
            // Checked right after the dispatch, without waiting: the purchase flow must raise the
            // billing-processing flag before the unpaid answer clears it.
            assertTrue(store.state.shop.isBillingProcessing)
            assertTrue("the IAP's unpaid answer ends the purchase", device.waitUntil(20_000) { !store.state.shop.isBillingProcessing })
            // Exactly one ShopArea must exist, since single() throws otherwise. An empty payments
            // list and unchanged crystals show that the unpaid purchase charged nothing.
            val shop = server.areas.filterIsInstance<ShopArea>().single().shopOf(user)
            assertTrue("no payment", shop.payments.isEmpty())
            assertEquals(crystals, user.crystals)
            assertTrue("the shop goes on", store.state.screen.current is NavigationRoot.Shop && store.state.shop.isLoaded)

            // The account settings' logout asks the SDK, whose confirmation clears the hashes and ends the process.
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
            assertTrue("settings", device.waitUntil(10_000) { device.isShown("Account") })
            device.execute("tap Account")
            assertTrue("account settings", device.waitUntil(10_000) { device.isShown("logout_button") })
            // endsProcess reports whether the block ended the process. The hashes must then be
            // gone, so the restart lands on the SDK entrance rather than logging in by hash.
            assertTrue("logout ends the process", endsProcess { device.execute("tap logout_button") })
            assertFalse("hashes cleared", EntranceHashStorage.hasEntranceHash())
            device.restart()
            assertTrue("the China entrance again", device.waitUntil(30_000) { device.isShown("china_sdk_login_button") })
        } finally {
            server.stop()
        }
    }
}
