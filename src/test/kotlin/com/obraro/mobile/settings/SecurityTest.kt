/*
 * Drives two-factor setup on a Robolectric device that is logged into a local server, and checks
 * that only the correct code turns it on. The test reaches the settings by dispatching navigation
 * to the app's store, then taps through to the switch. It reads the secret that the server's
 * settings area generated and computes the expected code from it through the server state. A wrong
 * code is typed first: it must be refused while the user's secret stays null. Only then is the
 * right code typed, and the client's flag and the server user's secret must both follow.
 */
package com.obraro.mobile.settings

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.SettingsArea
import standin.server.StandInState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/** Job 36: two-factor turns on with a code computed from the server's shared secret, and a wrong code is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SecurityTest {

    @Test
    fun twoFactorTurnsOnWithTheRightCodeOnly() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            // What the main menu's settings item dispatches.
            store().dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
            assertTrue("settings", device.waitUntil(10_000) { device.isShown("Security") })
            device.execute("tap Security")
            assertTrue("security settings", device.waitUntil(10_000) { device.isShown("switch_2fa_button") })
            device.execute("tap switch_2fa_button")
            val settings = server.areas.filterIsInstance<SettingsArea>().single().settingsOf(user)
            // Until the switch is tapped, newSecret is null, so the let yields null and the
            // comparison with true keeps the wait going.
            assertTrue("shared secret shown", device.waitUntil(10_000) { settings.newSecret?.let { device.isShown(it) } == true })
            val secret = settings.newSecret!!
            val code = server.state.twoFactorCode(secret)
            // Adding one modulo a million always gives a different six-digit code; for example
            // "999999" becomes 0, which is padded to "000000".
            device.execute("type input_2fa_code ${"%06d".format((code.toInt() + 1) % 1_000_000)}")
            device.execute("tap activation_2fa_button")
            assertTrue("wrong code refused", device.waitUntil(10_000) { device.isShown("input_error_icon") })
            assertNull(user.twoFactorSecret)
            device.execute("type input_2fa_code $code")
            device.execute("tap activation_2fa_button")
            assertTrue("two-factor on", device.waitUntil(10_000) { store().state.twoStepVerificationState.isActivated2FA == true })
            assertEquals(secret, user.twoFactorSecret)
        } finally {
            server.stop()
        }
    }
}
