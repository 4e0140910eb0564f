package com.obraro.mobile.entrance

import com.obraro.mobile.store
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * Job 13: Facebook's and VK's sign-ins, through their own SDKs, take Google's way to the server. In a
 * VK language both buttons show; the same test account on Facebook and on VK is two accounts, so two users.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru-w800dp-h480dp-land")
class FacebookVkSignInTest {

    @Test
    fun facebookAndVkSignInsRegisterTheirAccounts() {
        atEntrance("vk_login_button") { server, device ->
            device.execute("tap facebook_login_button")
            assertTrue("Lobby Home by Facebook", device.waitUntil(30_000) { store().state.screen.current is NavigationRoot.Lobby.Home })
            val facebookUid = store().state.user.uid
            assertTrue("registered as $facebookUid", facebookUid.matches(Regex("user_\\d+")) && server.state.findUser(facebookUid) != null)

            store().dispatch(EntranceAction.ClearHashes)
            device.restart()
            assertTrue("choose-method screen again", device.waitUntil(30_000) { device.isShown("vk_login_button") })
            device.execute("tap vk_login_button")
            assertTrue("Lobby Home by VK", device.waitUntil(30_000) {
                store().state.screen.current is NavigationRoot.Lobby.Home && store().state.user.uid != facebookUid
            })
            assertNotNull(server.state.findUser(store().state.user.uid))
        }
    }
}
