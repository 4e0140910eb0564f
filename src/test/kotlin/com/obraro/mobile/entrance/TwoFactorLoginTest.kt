/*
 * Logs in the seeded two-factor user by nick and password, which must lead to the code screen. A
 * wrong code must show the error and open no server session. The server's current code must then
 * reach Lobby Home as that user.
 */
package com.obraro.mobile.entrance

import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInState
import tanks.client.lobby.redux.navigation.NavigationRoot

/** Job 12: a user with two-factor on gets the code screen after the password and needs the right code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class TwoFactorLoginTest {

    @Test
    fun twoFactorUserNeedsTheRightCode() {
        atEntrance("entrance_choose_login_by_password_button") { server, device ->
            device.execute("tap entrance_choose_login_by_password_button")
            device.execute("type entrance_login_user_nick ${StandInState.SEEDED_2FA_UID}")
            device.execute("type entrance_login_user_password ${StandInState.SEEDED_PASSWORD}")
            device.execute("tap entrance_login_to_user_enter_to_game")
            assertTrue("code screen", device.waitUntil(10_000) { device.isShown("input_by_2fa_code") })

            val user = server.state.findUser(StandInState.SEEDED_2FA_UID)!!
            // device.execute returns the command's output, here the current code. It is used as
            // text and parsed as an Int on the next line.
            val right = device.execute("server 2fa-code ${user.uid}")
            // Counts up from the right code modulo 1,000,000, formats each value as six digits and
            // takes the first one the server rejects. For example, after 999999 the next try is
            // 000000, and "%06d" keeps the leading zeros so the code length stays six.
            val wrong = generateSequence(right.toInt()) { (it + 1) % 1_000_000 }.map { "%06d".format(it) }.first { !server.state.isTwoFactorCode(user, it) }
            device.execute("type input_by_2fa_code $wrong")
            device.execute("tap entrance_login_to_user_enter_to_game")
            assertTrue("wrong-code error", device.waitUntil(10_000) { device.isShown("entrance_login_user_not_found_error") })
            assertNull("not in yet", server.sessionOf(user))

            // The code is fetched again at this point rather than reusing right, so the typed code
            // is whatever the server holds at this moment.
            device.execute("type input_by_2fa_code ${device.execute("server 2fa-code ${user.uid}")}")
            device.execute("tap entrance_login_to_user_enter_to_game")
            assertTrue("Lobby Home", device.waitUntil(30_000) { store().state.screen.current is NavigationRoot.Lobby.Home })
            assertEquals(user.uid, store().state.user.uid)
        }
    }
}
