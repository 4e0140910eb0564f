/*
 * A TDM battle is checked end to end, and one reducer case is checked on its own. The battle test
 * logs in and turns auto fire off, so that only the server's kill command scores. It then queues
 * for TDM and, once the battle shows, reads the HUD by walking every fragment of the current
 * activity and gathering the text of their views. From that it checks the score table's rows, both
 * teams' progress before and after one kill, and the results screen after the server ends the
 * round. The second test calls the statistics reducer directly, with no device or server.
 */
package com.obraro.mobile.battle

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obraro.mobile.logInToLobby
import com.obraro.mobile.store
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import projects.tanks.multiplatform.battleservice.BattleMode
import standin.device.Device
import tanks.client.html5.mobile.hud.battlestat.TeamBattleStatFragment
import tanks.client.html5.mobile.hud.progress.BattleProgressTeamFragment
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.client.lobby.redux.battle.statistics.BattleStatistics
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.navigation.NavigationRoot

/** A TDM battle's score table lists both teams; a kill the server counts scores for the killer's team, and the round's end shows the team's victory. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class TeamStatisticsTest {

    /**
     * Fragments are gathered depth first, each one followed by those of its child manager, so
     * nested HUD fragments are found too; the cast fails if the current activity is not a
     * FragmentActivity.
     */
    private fun Device.fragments(): List<Fragment> {
        fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((current as FragmentActivity).supportFragmentManager)
    }

    /**
     * A view tree is flattened into its TextViews' strings in child order; any other leaf view
     * adds nothing, so a row is matched by the name or score it shows.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun theTeamsScoreTableAndProgressShowTheServersKill() {
        val (server, device) = logInToLobby()
        val store = store()
        try {
            // Auto fire off: only the server's kill below is counted.
            autoFireOff(device)
            queueFor(server, device, "bb_mode_tdm")
            device.execute("server battle-found")
            assertTrue("a TDM battle on screen", device.waitUntil(60_000) {
                store.state.battleStatistics.mode == BattleMode.TDM && device.isShown("battle_menu_button")
            })

            // What the score button does while it is held: the user's team in the green table, the other in the red.
            store.dispatch(BattleStatisticsAction.ShowBattleStat)
            // The green rows hold the user's team and the red rows the other team, so tester, the
            // user, should be green and hunter, the bot, red.
            fun table() = device.fragments().filterIsInstance<TeamBattleStatFragment>().single()
            assertTrue("both teams in the score table", device.waitUntil(10_000) {
                val stat = table()
                stat.greenRows.any { "tester" in texts(it) } && stat.redRows.any { "hunter" in texts(it) }
            })

            // Each progress fragment's team relation is mapped to its shown score, so equality
            // with a two-entry map needs exactly ALLY and ENEMY and no other key.
            fun scores() = device.fragments().filterIsInstance<BattleProgressTeamFragment>().associate { it.teamRelation to it.score.text.toString() }
            assertTrue("both teams' progress", device.waitUntil(10_000) { scores() == mapOf(TeamRelation.ALLY to "0", TeamRelation.ENEMY to "0") })
            device.execute("server kill tester hunter")
            // For example, "server kill tester hunter" takes ALLY from "0" to "1" while ENEMY
            // stays "0".
            assertTrue("the kill scores for the user's team", device.waitUntil(10_000) {
                scores() == mapOf(TeamRelation.ALLY to "1", TeamRelation.ENEMY to "0")
            })
            // The "1" in texts check matches a whole text equal to "1", not a digit inside a
            // longer string.
            assertTrue("the killer's row counts it", device.waitUntil(10_000) { table().greenRows.any { "tester" in texts(it) && "1" in texts(it) } })

            device.execute("server battle-end")
            assertTrue("the team's victory", device.waitUntil(20_000) {
                store.state.screen.current == NavigationRoot.BattleResult && device.isShown("Victory")
            })
            device.execute("tap battle_result_stat")
            assertTrue("the results' team tables", device.waitUntil(10_000) { device.isShown("team_mode_container") })
        } finally {
            server.stop()
        }
    }

    @Test
    fun initOfAParkourBattleTurnsParkourModeOn() {
        // The reducer starts from a fresh BattleStatistics, so the parkour flag can only come from
        // the Init action's arguments.
        val state = BattleStatisticsAction.reduce(BattleStatisticsAction.Init(600, "Sandbox", 0, true), BattleStatistics())
        assertTrue("parkour mode on", state.isParkourMode)
    }
}
