/*
 * Builds the end-of-battle score tables from a redux store snapshot. The selector lambda passed to
 * ConnectedFragment joins each reward with the per-user stat, uid, team, rank, premium, gear score
 * and level maps, turning them into UserBattleStat entries that it packs into State. When the view
 * is created, the battle mode picks either one shared table or two tables split by the current
 * user's team. Each table hides its stars column unless the ORDINARY battle pass is still running,
 * then adds a row per user in comparator order. The empty onChange means this fragment never
 * rebuilds the tables after onViewCreated.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.statistic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.setColor
import tanks.client.html5.mobile.lobby.components.setColorResByGS
import tanks.client.html5.mobile.lobby.components.battleresult.usersBattleStatComparator
import tanks.client.lobby.redux.ConnectedFragment

class BattleStatisticFragment : ConnectedFragment<BattleStatisticFragment.State>({ store, state ->
    val battleUsers = store.state.battleUsers

    val rewards = store.state.battleResult.rewards

    /**
     * Only users present in rewards get a row. getValue throws if a rewarded user is missing from
     * stats, uids, teams, ranks or usersPremium, while gearScores and levels fall back to 0.
     */
    val results = rewards.map { r ->
        val stat = battleUsers.stats.getValue(r.userId)
        val uid = battleUsers.uids.getValue(r.userId)
        // The crystals column shows base plus premium bonus, e.g. a reward of 100 with a bonus of
        // 50 shows 150.
        val crystals = r.reward + r.premiumBonusReward
        val score = stat.score
        val deaths = stat.deaths
        val gearScore = battleUsers.gearScores[r.userId] ?: 0
        val kills = stat.kills
        val stars = r.starsReward
        val team = battleUsers.teams.getValue(r.userId)
        val rank = battleUsers.ranks.getValue(r.userId)
        val hasPremium = battleUsers.usersPremium.getValue(r.userId)
        val level = battleUsers.levels[r.userId] ?: 0

        // The list is then sorted by level + score + kills descending, with fewer deaths winning
        // ties. For example, 3 + 10 + 2 = 15 ranks above 14. createTable re-sorts each table with
        // usersBattleStatComparator, so that later order is what gets displayed.
        UserBattleStat(r.userId, uid, team, "", gearScore, score, deaths.toInt(), kills.toInt(), crystals, stars, false, rank.toInt(), hasPremium, level)
    }.sortedWith(
        compareByDescending<UserBattleStat> { it.level + it.score + it.kills }.thenBy { it.deaths }
    )

    /**
     * Stars are shown only while this challenge's endTime is still later than the device clock.
     */
    val battlePass = store.state.challenges.getChallenge(BattlePassFlavorEnum.ORDINARY)

    /**
     * The current user's team is read with getValue, so the current user must be in the teams map
     * or this throws.
     */
    State(store.state.user.id, battleUsers.teams.getValue(store.state.user.id), store.state.battleStatistics.mode, results, battlePass.endTime > System.currentTimeMillis())
}) {
    // Zero-based column index in battle_statistic_table that is collapsed when showStars is false.
    val STARS_COLUMN_INDEX = 7

    data class State(
        val currentUserId: Long,
        val currentUserTeam: BattleTeam,
        val battleMode: BattleMode?,
        val results: List<UserBattleStat>,
        val showStars: Boolean
    ) : RState

    private val teamModeContainer by lazyView<View>(R.id.team_mode_container)
    private val greenTeamContainer by lazyView<ViewGroup>(R.id.green_team)
    private val redTeamContainer by lazyView<ViewGroup>(R.id.red_team)
    private val dmModeContainer by lazyView<View>(R.id.dm_mode_container)
    private val dmTableContainer by lazyView<ViewGroup>(R.id.dm_team)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.battle_table_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // DM, JGR and AR share one table. Every other mode, including a null mode, goes to the
        // two-table branch.
        when (state.battleMode) {
            BattleMode.DM, BattleMode.JGR, BattleMode.AR -> {
                // The table header uses dm_team, while nicknames in this table use red_team.
                createTable(dmTableContainer, state.results, R.color.dm_team, R.color.red_team)
                dmModeContainer.show()
            }
            else -> {
                // Players on the current user's team go into the green table and everyone else
                // into the red one. The current user's side is therefore always green, whatever
                // its actual team.
                val (greenResults, redResults) = state.results.partition { it.team == state.currentUserTeam}

                createTable(greenTeamContainer, greenResults , R.color.green_team)
                createTable(redTeamContainer, redResults , R.color.red_team)
                teamModeContainer.show()
            }
        }
    }

    // teamColorRes colours nicknames and defaults to the header colour tableColorRes.
    private fun createTable(container: ViewGroup, results: List<UserBattleStat>, tableColorRes: Int, teamColorRes: Int = tableColorRes) {
        val table = container.inflate(R.layout.battle_statistic_table) as TableLayout
        table.setColumnCollapsed(STARS_COLUMN_INDEX, !state.showStars)

        table.findViewById<View>(R.id.team_color).setBackgroundColor(ContextCompat.getColor(requireContext(), tableColorRes))

        // The comparator is given the current user's id, so the ordering can depend on who is
        // viewing.
        val sortedResult = results.sortedWith(usersBattleStatComparator(state.currentUserId))

        sortedResult.forEach { result->
            val row = table.inflate(R.layout.battle_statistic_table_row)
            createRow(result, row, teamColorRes)
            // A separator is added after every row, including the last one.
            table.inflate(R.layout.battle_statistic_table_row_sep)
        }
    }

    private fun createRow(result: UserBattleStat, row: View, teamColorRes: Int) {
        // Only the viewer's own row gets the highlighted background and the visible mark.
        if (result.id == state.currentUserId) {
            row.setBackgroundResource(R.drawable.element_background)
            row.findViewById<View>(R.id.current_user_mark).visibility = View.VISIBLE
        }
        row.findViewById<ImageView>(R.id.rank_icon).setImageResource(if (result.hasPremium) RanksBitmaps.getSmallRankWithPremiumResource(result.rank) else RanksBitmaps.getSmallRankResource(result.rank))
        row.findViewById<TextView>(R.id.uid).apply {
            text = result.uid
            // The viewer's nickname is always blue, overriding the team colour.
            setColor(if (result.id == state.currentUserId) R.color.blue_team else teamColorRes)
        }
        row.findViewById<TextView>(R.id.gearScore).apply {
            text = result.gearScore.toString()
            setColorResByGS(result.gearScore)
        }
        // The levelsCount view displays score, not level.
        row.findViewById<TextView>(R.id.levelsCount).text = result.score.toString()
        row.findViewById<TextView>(R.id.kills).text = result.kills.toString()
        row.findViewById<TextView>(R.id.deaths).text = result.deaths.toString()
        row.findViewById<TextView>(R.id.crystals_title).text = result.crystals.toString()
        row.findViewById<TextView>(R.id.stars_title).text = result.stars.toString()
    }

    override fun onChange(state: State, oldState: State?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
