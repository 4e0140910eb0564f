package com.obraro.mobile.battle

import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import standin.server.BattleStatistics
import standin.server.StandInObjectives

/** JGR and TJR from their mode choice: the kill of the juggernaut (the bot) counts more and makes its killer the juggernaut; in TJR the kill of the enemy team's juggernaut scores for the killer's team. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class JuggernautTest {

    @Test
    fun theJuggernautsKillCounts() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            // Auto fire off: only the server's kills below are counted.
            autoFireOff(device)
            val user = server.state.findUser("tester")!!
            playBattle(server, device, "bb_mode_jgr", BattleMode.JGR)
            assertTrue("the bot is the juggernaut", "NONE: hunter" in device.execute("server juggernaut"))
            device.execute("server kill tester hunter")
            assertTrue("the juggernaut's kill counts more", device.waitUntil(10_000) {
                store.state.battleUsers.stats[user.id]?.score == BattleStatistics.KILL_SCORE + StandInObjectives.BOSS_KILL_SCORE
            })
            assertTrue("its killer is the juggernaut", "NONE: tester" in device.execute("server juggernaut"))

            playBattle(server, device, "bb_mode_tjr", BattleMode.TJR)
            device.execute("server kill tester hunter")
            assertTrue("the enemy juggernaut's kill scores for the user's team", device.waitUntil(10_000) {
                store.state.battleStatistics.score[BattleTeam.TEAM_A] == 1 && (store.state.battleStatistics.score[BattleTeam.TEAM_B] ?: 0) == 0
            })
        } finally {
            server.stop()
        }
    }
}
