/*
 * Logs in through logInToLobby, then checks two restarts. The first must reuse the stored hash.
 * The second comes after the server forgets its hashes, so it must fall back to the choose-method
 * screen and delete the local hash.
 */
package com.obraro.mobile.entrance

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInState
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.navigation.NavigationRoot

/** Job 9: after a remembered login a restart logs in by the stored hash; a stale hash falls back to the choose-method screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class HashLoginTest {

    @Test
    fun restartAfterRememberMeLogsInByHash() {
        val (server, device) = logInToLobby()
        try {
            assertTrue("hash remembered", EntranceHashStorage.hasEntranceHash())
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            // The session from before the restart is kept so that a new login is recognised by
            // reference (!==), not by a session merely existing.
            val before = server.sessionOf(user)
            device.restart()
            assertTrue("in again by hash", device.waitUntil(30_000) {
                server.sessionOf(user).let { it != null && it !== before } && store().state.screen.current is NavigationRoot.Lobby.Home
            })
            // The assertion expects 2 entrances: the first login plus the hash login after the
            // restart.
            assertEquals("through the entrance again", 2, store().state.entranceState.entranceCount)

            // Makes the server reject the stored hash, so the next restart cannot log in with it.
            device.execute("server forget-hashes")
            device.restart()
            assertTrue("choose-method screen", device.waitUntil(30_000) { device.isShown("entrance_choose_login_by_password_button") })
            assertFalse("stale hash deleted", EntranceHashStorage.hasEntranceHash())
        } finally {
            server.stop()
        }
    }
}
