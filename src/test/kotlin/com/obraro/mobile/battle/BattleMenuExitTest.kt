/*
 * One test walks a user through the battle menu's exits in order, each step building on the last:
 * the garage and back, exit to the lobby, then a server-ordered return. The client's side is read
 * from the Redux store and from view ids. The server's side is read from the session's spaces and
 * from BattleMenuArea, whose record holds one line per menu action and whose away set must not
 * hold the user once back in the battle.
 */
package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.BattleArea
import standin.server.BattleMenuArea
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The battle menu's ways out: the in-battle garage and back to the battle, exit to the lobby (the server keeps the battle), and the server continuing it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleMenuExitTest {

    @Test
    fun garageReturnsToTheBattleExitLeavesItAndTheServerContinuesIt() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            val menu = server.areas.filterIsInstance<BattleMenuArea>().single()
            val user = queueFor(server, device, "bb_mode_dm")
            device.execute("server battle-found")
            // The battle is captured right after battle-found; the !! fails the test if the server
            // has not put the user in one.
            val battle = battles.battleOf(user)!!
            val session = server.sessionOf(user)!!
            assertTrue("battlefield loaded", device.waitUntil(30_000) { store.state.battleViewState.renderer != null })
            // What the spawner dispatches once the tank is in the battle (the server serves no tanks yet).
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Battle(), false))
            assertTrue("battle HUD", device.waitUntil(10_000) { device.isShown("battle_menu_button") })

            device.execute("tap battle_menu_button")
            device.execute("tap go_to_garage")
            assertTrue("the garage over the battle", device.waitUntil(10_000) {
                // The garage opens inside the battle, which lobby_in_battle_fragment shows, rather
                // than as the plain lobby.
                store.state.screen.current is NavigationRoot.Garage && device.isShown("lobby_in_battle_fragment")
            })
            device.execute("tap background_left_panel")
            assertTrue("back in the battle, told to the server", device.waitUntil(10_000) {
                store.state.screen.current is NavigationRoot.Battle && "tester: returned to the battle" in menu.record
            })

            device.execute("tap battle_menu_button")
            device.execute("tap exit_button")
            // Exit needs all three conditions: the lobby screen, the battle's space gone from the
            // session, and the renderer released.
            assertTrue("Lobby Home, the battle's space left", device.waitUntil(10_000) {
                store.state.screen.current is NavigationRoot.Lobby.Home && !session.spaces.containsKey(battle.spaceId) &&
                    store.state.battleViewState.renderer == null
            })
            assertTrue("exit told to the server", "tester: exit to the lobby (MATCHMAKING)" in menu.record)
            // Leaving the space does not take the user out of the battle on the server.
            assertEquals("the battle keeps the user", battle, battles.battleOf(user))

            device.execute("server continue-battle")
            assertTrue("the battle's space again", device.waitUntil(30_000) {
                // Continuing must reopen the same battle's space and rebuild the renderer.
                session.spaces.containsKey(battle.spaceId) && store.state.battleViewState.renderer != null
            })
            assertFalse("back in the battle", user.id in menu.away)
        } finally {
            server.stop()
        }
    }
}
