package com.obraro.mobile.entrance

import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.device.PLAY_SERVICES_UTIL
import standin.device.ShadowPlayServices
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.navigation.NavigationRoot

/** Job 13: a Google sign-in of an unknown account registers a user_<n> and enters the lobby; the next sign-in of it logs in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = [ShadowPlayServices::class], instrumentedPackages = [PLAY_SERVICES_UTIL])
class SignInTest {

    @Test
    fun googleSignInRegistersAnUnknownAccountThenLogsIn() {
        atEntrance("google_login_button") { server, device ->
            device.execute("tap google_login_button")
            assertTrue("Lobby Home", device.waitUntil(30_000) { store().state.screen.current is NavigationRoot.Lobby.Home })
            val uid = store().state.user.uid
            assertTrue("registered as $uid", uid.matches(Regex("user_\\d+")) && server.state.findUser(uid) != null)

            // Without clearing the hashes, the restart would log in by hash and never show the
            // Google button.
            store().dispatch(EntranceAction.ClearHashes)
            device.restart()
            assertTrue("choose-method screen again", device.waitUntil(30_000) { device.isShown("google_login_button") })
            device.execute("tap google_login_button")
            // A server session for the first uid shows that the second tap logged into that user
            // rather than registering a new one.
            assertTrue("in again", device.waitUntil(30_000) {
                server.state.findUser(uid)?.let { server.sessionOf(it) } != null && store().state.screen.current is NavigationRoot.Lobby.Home
            })
            assertEquals(uid, store().state.user.uid)
        }
    }
}
