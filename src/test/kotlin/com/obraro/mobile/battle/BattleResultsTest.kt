package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import standin.server.BattleArea
import standin.server.BattleMenuArea
import standin.server.BattleStatistics
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.navigation.NavigationRoot

/** The battle's score table shows the kills the server counts; the server's end of the round shows the results with its rewards, home returns to Lobby Home, and no idle kick follows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class BattleResultsTest {

    @Test
    fun theScoreTableShowsTheServersKillAndTheEndShowsItsRewards() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            // Auto fire off: only the server's kill below is counted.
            autoFireOff(device)
            val user = queueFor(server, device, "bb_mode_dm")
            device.execute("server battle-found")
            assertTrue("the battle's users", device.waitUntil(30_000) { "hunter" in store.state.battleUsers.uids.values })
            assertTrue("battle HUD", device.waitUntil(30_000) { device.isShown("battle_menu_button") })

            device.execute("server kill tester hunter")
            // What the score button does while it is held.
            store.dispatch(BattleStatisticsAction.ShowBattleStat)
            assertTrue("the score table counts the kill", device.waitUntil(10_000) {
                device.execute("screen").let { "\"hunter\"" in it && "#kills \"1\"" in it && "#deaths \"1\"" in it }
            })

            val crystals = user.crystals
            // One kill's crystals, and half as much again for the seeded user's premium.
            val reward = BattleStatistics.CRYSTALS_PER_KILL.let { it + it / 2 }
            device.execute("server battle-end")
            assertTrue("the battle's end title", device.waitUntil(10_000) {
                store.state.screen.current is NavigationRoot.Battle && device.isShown("Place 1")
            })
            assertTrue("the results with the server's reward", device.waitUntil(10_000) {
                store.state.screen.current == NavigationRoot.BattleResult && "#crystals \"$reward\"" in device.execute("screen")
            })
            assertTrue("the crystals credited", device.waitUntil(10_000) { store.state.user.crystals == crystals + reward })
            assertEquals(crystals + reward, user.crystals)

            device.execute("tap battle_result_garage_button")
            assertTrue("home", device.waitUntil(10_000) { store.state.screen.current is NavigationRoot.Lobby.Home })

            // The round's end took the user out of the battle: idle time there no longer counts, so no idle kick follows.
            ShadowSystemClock.advanceBy(Duration.ofMillis(BattleArea.IDLE_KICK_MS + 60_000L))
            Thread.sleep(1_500)
            device.runFor(500)
            val menu = server.areas.filterIsInstance<BattleMenuArea>().single()
            assertEquals("no idle kick", null, menu.record.firstOrNull { "idle" in it })
        } finally {
            server.stop()
        }
    }
}
