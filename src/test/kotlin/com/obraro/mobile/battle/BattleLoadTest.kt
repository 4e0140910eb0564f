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
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.BattleMode
import standin.server.BattleArea
import tanks.client.html5.mobile.hud.BattleLoaderWatchdog
import tanks.client.lobby.redux.navigation.NavigationRoot

/** A found battle: the client enters the battle space the server opens, loads its battlefield, map and the user's tank, and shows the battle screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleLoadTest {

    @Test
    fun aFoundBattleLoadsAndShowsTheBattleScreen() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            val user = queueFor(server, device, "bb_mode_dm")

            device.execute("server battle-found")
            assertEquals("the server's battle", MatchmakingMode.DM_ONLY, battles.battleOf(user)?.mode)
            assertTrue("battlefield loaded", device.waitUntil(30_000) {
                store.state.battleViewState.renderer != null && store.state.battleStatistics.mode == BattleMode.DM
            })
            assertTrue("entered: the wait dialog is done", device.waitUntil(10_000) { !store.state.matchmaking.matchmakingAndLoadingBattleInProgress })
            // The user's tank is created and the server sends its spawn point: the battle screen replaces the loader.
            assertTrue("battle screen with its HUD", device.waitUntil(30_000) {
                store.state.screen.current is NavigationRoot.Battle && device.isShown("battle_menu_button")
            })
            assertFalse("the watchdog is told the load is done", BattleLoaderWatchdog.battleLoading)
        } finally {
            server.stop()
        }
    }
}
