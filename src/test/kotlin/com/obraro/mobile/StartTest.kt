/*
 * Drives the app from launch through the password entrance to the lobby, with a StandInServer
 * running for the whole test and stopped in finally. A wrong password is tried first, and the test
 * checks that the client shows its error and stays on the login form. The seeded password then
 * gets it in. Screens are detected by view ids until the last step, which reads the current screen
 * from the Redux store that the app registers with OSGi.
 */
package com.obraro.mobile

import alternativa.osgi.OSGi
import com.minofen.redux.Store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.device.Device
import standin.device.startAfterTutorial
import standin.server.StandInServer
import standin.server.StandInState
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The program's start against the stand-in server: entrance, a wrong password, then Lobby Home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class StartTest {

    @Test
    fun startsAtTheEntranceAndLogsInToLobbyHome() {
        val server = StandInServer().start()
        try {
            val device = Device(startAfterTutorial())
            assertTrue("choose-method screen", device.waitUntil(30_000) { device.isShown("entrance_choose_login_by_password_button") })

            device.execute("tap entrance_choose_login_by_password_button")
            device.execute("type entrance_login_user_nick ${StandInState.SEEDED_UID}")
            device.execute("type entrance_login_user_password not-the-password")
            device.execute("tap entrance_login_to_user_enter_to_game")
            // The expected error id is entrance_login_user_not_found_error even though the nick
            // exists, so the client shows this view for a wrong password too.
            assertTrue("wrong-password error", device.waitUntil(10_000) { device.isShown("entrance_login_user_not_found_error") })
            assertTrue("still on the login screen", device.isShown("entrance_login_user_nick"))

            // Only the password is typed again; the nick typed earlier stays in its field, as the
            // check above shows.
            device.execute("type entrance_login_user_password ${StandInState.SEEDED_PASSWORD}")
            // The enter button is waited for before the tap, so the tap does not land while the
            // button is not shown.
            assertTrue("login button back", device.waitUntil(10_000) { device.isShown("entrance_login_to_user_enter_to_game") })
            device.execute("tap entrance_login_to_user_enter_to_game")
            @Suppress("UNCHECKED_CAST")
            val store = OSGi.instance.getService(Store::class) as Store<TOState>
            assertTrue("Lobby Home", device.waitUntil(30_000) { store.state.screen.current is NavigationRoot.Lobby.Home })
        } finally {
            server.stop()
        }
    }
}
