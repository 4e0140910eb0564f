/*
 * Plays an AS round and then a Rugby round with one login. Each round moves the flag with the
 * server's flag-take and flag-capture commands. The client's carrying is read from the drop button
 * being shown, and its scoring from team A's entry in the store's score map. The server's flag
 * object is then read directly to see where it ended. Rugby's check again expects exactly 1, so it
 * relies on the second round's score not carrying over from the first.
 */
package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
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
import standin.server.StandInModes

/** Rugby and AS from their mode choice: as an attacker the user's tank takes the assault's flag and delivers it to the defenders' point; it takes the ball and scores it in the enemy's goal. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class FlagModesTest {

    @Test
    fun theAssaultsFlagIsDeliveredAndTheBallScores() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val modes = server.areas.filterIsInstance<BattleArea>().single().modes
            val assault = playBattle(server, device, "bb_mode_as", BattleMode.AS)
            device.execute("server flag-take")
            assertTrue("the attacker's tank carries the flag", device.waitUntil(10_000) { device.isShown("drop_button") })
            device.execute("server flag-capture")
            assertTrue("the delivery scores for the attackers", device.waitUntil(10_000) { store.state.battleStatistics.score[BattleTeam.TEAM_A] == 1 })
            // An assault holds one flag, so single fails if the server keeps more than one in that
            // space.
            assertEquals("the flag back at its point", FlagState.AT_BASE, modes.flagsOf(assault.spaceId).single().state)

            val rugby = playBattle(server, device, "bb_mode_rugby", BattleMode.RUGBY)
            // The ball object is kept, so the droppedAt check after the goal reads this same flag.
            val ball = modes.flagsOf(rugby.spaceId).single()
            assertEquals("the ball lies at the centre", FlagState.DROPPED, ball.state)
            device.execute("server flag-take")
            assertTrue("the client's tank carries the ball", device.waitUntil(10_000) { device.isShown("drop_button") })
            device.execute("server flag-capture")
            assertTrue("a goal for the user's team", device.waitUntil(10_000) { store.state.battleStatistics.score[BattleTeam.TEAM_A] == 1 })
            // The ball's return after a goal is checked by its drop position, compared with
            // FIELD_CENTRE, and not by an AT_BASE state.
            assertEquals("the ball back at the centre", StandInModes.FIELD_CENTRE, ball.droppedAt)
        } finally {
            server.stop()
        }
    }
}
