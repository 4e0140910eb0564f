/*
 * Logs in, then dispatches the rename dialog's actions straight to the store. A nick added on the
 * server first must come back RESERVED and its rename must be refused, while a free nick must
 * rename the same server user. Logout from the account settings must then end the process and
 * clear the hashes, so a restart shows the choose-method screen.
 */
package com.obraro.mobile.settings

import com.obraro.mobile.endsProcess
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInState
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.user.UidInputState
import tanks.client.lobby.redux.user.UserRenameActions

/** Job 35: a free rename to a busy nick is refused and to a free one renames; logout returns to the choose-method screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class AccountTest {

    @Test
    fun renameAndLogout() {
        val (server, device) = logInToLobby()
        try {
            val user = server.state.findUser(StandInState.SEEDED_UID)!!
            // Added before validation so that "gunner" is already taken on the server when the
            // client asks about it.
            server.state.addUser("gunner", "gunner123")
            // The rename dialog's actions (the dialog shows in the lobby's dialog host).
            store().dispatch(UserRenameActions.ValidateUid("gunner"))
            assertTrue("busy nick", device.waitUntil(10_000) { store().state.userRenameState.uidInputState == UidInputState.RESERVED })
            store().dispatch(UserRenameActions.Rename("gunner"))
            assertTrue("rename to a busy nick refused", device.waitUntil(10_000) { store().state.userRenameState.renameSuccessful == false })
            store().dispatch(UserRenameActions.ValidateUid("tanker"))
            assertTrue("free nick", device.waitUntil(10_000) { store().state.userRenameState.uidInputState == UidInputState.FREE })
            store().dispatch(UserRenameActions.Rename("tanker"))
            assertTrue("renamed", device.waitUntil(10_000) { store().state.user.uid == "tanker" })
            // assertSame checks that looking up the new nick returns the same user object, so the
            // rename changed that user rather than creating another.
            assertSame(user, server.state.findUser("tanker"))

            // What the main menu's settings item dispatches.
            store().dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
            assertTrue("settings", device.waitUntil(10_000) { device.isShown("Account") })
            device.execute("tap Account")
            assertTrue("account settings", device.waitUntil(10_000) { device.isShown("logout_button") })
            // Checked before logout, so the later assertFalse shows that logout itself cleared the
            // hash.
            assertTrue("hash remembered", EntranceHashStorage.hasEntranceHash())
            assertTrue("logout restarts the app", endsProcess { device.execute("tap logout_button") })
            assertFalse("hashes cleared", EntranceHashStorage.hasEntranceHash())
            // With no hash left, the restarted app cannot log in on its own and must stop at the
            // choose-method screen.
            device.restart()
            assertTrue("choose-method screen", device.waitUntil(30_000) { device.isShown("entrance_choose_login_by_password_button") })
        } finally {
            server.stop()
        }
    }
}
