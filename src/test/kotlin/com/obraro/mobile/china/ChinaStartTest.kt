package com.obraro.mobile.china

import alternativa.osgi.OSGi
import com.minofen.redux.Store
import com.obraro.mobile.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.device.Device
import standin.server.StandInServer
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The China build's start: ChinaLauncher, the SDK's entrance, the Huawei sign-in and the lobby. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChinaLauncher::class, qualifiers = "w800dp-h480dp-land")
class ChinaStartTest {

    @Test
    fun signsInThroughTheHuaweiSdkToLobbyHome() {
        val server = StandInServer().start()
        try {
            val device = Device(Robolectric.buildActivity(MainActivity::class.java).setup().get(), server)
            assertTrue("SDK button", device.waitUntil(30_000) { device.isShown("china_sdk_login_button") })
            assertTrue("age icon", device.isShown("age12plus"))
            assertTrue("no password login", !device.isShown("entrance_choose_login_by_password_button"))

            device.execute("tap china_sdk_login_button")
            @Suppress("UNCHECKED_CAST")
            val store = OSGi.instance.getService(Store::class) as Store<TOState>
            assertTrue("Lobby Home", device.waitUntil(30_000) { store.state.screen.current is NavigationRoot.Lobby.Home })
            assertEquals("Huawei", store.state.partner.partnerId)
            assertTrue("the Huawei player's user", store.state.user.uid.startsWith("huawei:"))
        } finally {
            server.stop()
        }
    }
}
