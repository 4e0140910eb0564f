package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import standin.server.BattleArea

/** CP and SGE from their mode choice: the user's tank (team A) spawns on point A, whose capture scores for its team; in SGE it is the active point, and its capture makes the next one active. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ControlPointsTest {

    @Test
    fun theTeamOfTheTankOnAPointCapturesItAndScores() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            val objectives = server.areas.filterIsInstance<BattleArea>().single().modes.objectives
            playBattle(server, device, "bb_mode_cp", BattleMode.CP)
            assertEquals("the battle's points", listOf("A", "B", "C"), store.state.battleStatistics.controlPointsName)
            assertTrue("team A captures point A and scores", device.waitUntil(20_000) {
                store.state.battleStatistics.controlPointsState.firstOrNull() == ControlPointState.TEAM_A && (store.state.battleStatistics.score[BattleTeam.TEAM_A] ?: 0) >= 1
            })

            val siege = playBattle(server, device, "bb_mode_sge", BattleMode.SGE)
            val points = objectives.pointsOf(siege)
            assertTrue("the active point's capture scores for team A", device.waitUntil(20_000) { store.state.battleStatistics.score[BattleTeam.TEAM_A] == 1 })
            // The server makes the next point active after it sends the score.
            assertTrue("the next point is the active one", device.waitUntil(10_000) { !points[0].active && points[1].active && !points[2].active })
        } finally {
            server.stop()
        }
    }
}
