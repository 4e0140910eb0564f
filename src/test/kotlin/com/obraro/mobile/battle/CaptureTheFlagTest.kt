package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import standin.server.BattleArea

/** CTF from its mode choice: the battle carries both teams' flags at their bases, the user's tank takes the enemy team's flag (its client checks the carrier for a turn-over without an error) and delivering it scores for its team. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CaptureTheFlagTest {

    @Test
    fun theUsersTankTakesTheEnemyFlagAndDeliversIt() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val battles = server.areas.filterIsInstance<BattleArea>().single()
            val user = queueFor(server, device, "bb_mode_ctf")
            device.execute("server battle-found")
            assertTrue("a CTF battle on screen", device.waitUntil(60_000) {
                store.state.battleStatistics.mode == BattleMode.CTF && device.isShown("battle_menu_button")
            })
            // The space is found from the user's battle on the server, and !! fails the test if
            // the user holds none.
            val spaceId = battles.battleOf(user)!!.spaceId
            val tank = battles.tanks.tanksOf(spaceId).single { it.user === user }
            assertEquals("the user plays for team A", BattleTeam.TEAM_A, battles.modes.teamOf(tank))

            // The client takes the flag for its tank on the field, and then asks each frame whether the carrier is overturned.
            assertTrue("the tank is on the field", device.waitUntil(30_000) { tank.active })
            val errors = CopyOnWriteArrayList<String>()
            // Keeps only the message text of SEVERE records. The copy-on-write list lets records
            // be added from another thread while the test reads it.
            val log = object : Handler() {
                override fun publish(record: LogRecord) { if (record.level == Level.SEVERE) errors += record.message }
                override fun flush() {}
                override fun close() {}
            }
            Logger.getLogger("").addHandler(log)
            try {
                device.execute("server flag-take")
                val flags = battles.modes.flagsOf(spaceId)
                // The server's flags are read without waiting after flag-take; only the client's
                // view of the carrier is polled.
                assertEquals("team B's flag is carried by the user", tank, flags.single { it.team == BattleTeam.TEAM_B }.carrier)
                assertEquals("team A's stays at its base", FlagState.AT_BASE, flags.single { it.team == BattleTeam.TEAM_A }.state)
                assertTrue("the client's tank carries it", device.waitUntil(10_000) { device.isShown("drop_button") })
                // Lets half a second of frames run with the flag carried, so the per-frame
                // turn-over check has had time to log any error.
                device.runFor(500)
                assertEquals("an error of the carrier's turn-over check", null, errors.firstOrNull { "TurnOver" in it })

                device.execute("server flag-capture")
                assertEquals("the delivered flag is back at its base", FlagState.AT_BASE, flags.single { it.team == BattleTeam.TEAM_B }.state)
                assertTrue("a point for the user's team", device.waitUntil(10_000) {
                    // Team B may have no entry in the score map, so a missing entry counts as
                    // zero.
                    store.state.battleStatistics.score[BattleTeam.TEAM_A] == 1 && (store.state.battleStatistics.score[BattleTeam.TEAM_B] ?: 0) == 0
                })
            } finally {
                // Removed in finally so the handler does not outlive this test on the shared root
                // logger.
                Logger.getLogger("").removeHandler(log)
            }
        } finally {
            server.stop()
        }
    }
}
