/*
 * Shows a two-team battle statistics table driven by the shared redux state. The selector in the
 * constructor builds a State from the battle statistics, users and levels. Each change then
 * toggles the root view and splits the online users into the player's team and the opposing one.
 * Both lists are sorted, the green and red tables are sized through fitRowsCount, and each row is
 * filled, with the player's own row drawn in the blue team colour.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.RState

import kotlin.comparisons.thenBy

import android.widget.TableLayout
import android.widget.TextView

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.statistics.BattleUsers
import tanks.client.lobby.redux.battle.statistics.inverse
import tanks.client.lobby.redux.user.User

class TARBattleStatFragment :
        ConnectedFragment<TARBattleStatFragment.State>({ tanksOnlineState, state ->
            with(tanksOnlineState.state.battleStatistics) {
                // The table is shown only while in a battle and while the statistics flag is on.
                val playStatVisible = inBattle() && statVisible
                // A new State is built on the first call, while the table should show, or while
                // the previous State was visible, so that a hide still yields a State with visible
                // false. Otherwise the old State is returned unchanged and a hidden table stays
                // untouched.
                if (state == null || playStatVisible || state.visible) {
                    State(mapName, tanksOnlineState.state.battleUsers,
                            playStatVisible, tanksOnlineState.state.user, tanksOnlineState.state.battleUsers.levels)
                } else state
            }
        }) {

    // Row views are kept across updates and reused by fitRowsCount: green for the player's team,
    // red for the enemy team.
    val greenRows = arrayListOf<ARUserTableRow>()
    val redRows = arrayListOf<ARUserTableRow>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tar_battle_stat, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onChange(state: State, oldState: State?) {
        view?.let {
            it.visibleOrGone(state.visible)
        }
        if (!state.visible) return

        // getValue throws if the player's id has no team entry, so the team map must contain the
        // player.
        val myTeam = state.users.teams.getValue(state.selfUser.id)
        val enemyTeam = myTeam.inverse()
        val myTeamResults = getUsers(myTeam)
        val enemyTeamResults = getUsers(enemyTeam)
        requireView().findViewById<TextView>(R.id.team_map_name).text = state.mapName
        requireView().findViewById<TableLayout>(R.id.green_table).fitRowsCount(greenRows, myTeamResults) { ARUserTableRow(requireActivity()) }
        requireView().findViewById<TableLayout>(R.id.red_table).fitRowsCount(redRows, enemyTeamResults) { ARUserTableRow(requireActivity()) }

        // The green header columns take the red columns' visibility as it stands before the red
        // columns are set below.
        requireView().findViewById<TextView>(R.id.green_reward_column).visibility = requireView().findViewById<TextView>(R.id.red_reward_column).visibility
        requireView().findViewById<TextView>(R.id.green_kills_column).visibility = requireView().findViewById<TextView>(R.id.red_kills_column).visibility
        requireView().findViewById<TextView>(R.id.green_deaths_column).visibility = requireView().findViewById<TextView>(R.id.red_kills_column).visibility


        requireView().findViewById<TextView>(R.id.red_reward_column).nonDisplay()
        requireView().findViewById<TextView>(R.id.red_kills_column).show()
        requireView().findViewById<TextView>(R.id.red_deaths_column).visibility = requireView().findViewById<TextView>(R.id.red_kills_column).visibility

        setDataForUsers(myTeamResults, greenRows, resources.getColor(R.color.green_team))
        setDataForUsers(enemyTeamResults, redRows, resources.getColor(R.color.red_team))
    }

    // Rows are indexed by result position, so rows must hold at least userResults.size entries or
    // the lookup throws. Every id must also be present in uids, ranks and usersPremium.
    private fun setDataForUsers(userResults: List<UserStat>, rows: List<ARUserTableRow>, nickColor: Int) {
        with(state.users) {
            userResults.forEachIndexed { index, userResult ->
                rows[index].setData(uids.getValue(userResult.user), ranks.getValue(userResult.user), usersPremium.getValue(userResult.user), userResult,
                        false, true, state.levels[userResult.user] ?: 0,
                        state.selfUser, if (userResult.user != state.selfUser.id) nickColor else resources.getColor(R.color.blue_team))
            }
        }
    }

    // Users with a missing level count as level 0. Example: A has score 10, kills 2 and level 5,
    // making 17, with 3 deaths; B has score 12, kills 0 and level 5, also 17, with 1 death. The
    // totals tie, so B comes first on fewer deaths.
    private fun getUsers(team: BattleTeam): List<UserStat> {
        val users = state.users
        return users
                .onlineUsers
                .filter { users.teams.getValue(it) == team }
                .map { users.stats.getValue(it) }
                // Highest level + score + kills first, fewer deaths breaks ties
                .sortedWith(compareByDescending<UserStat> { it.score + it.kills + (state.levels[it.user] ?: 0) }
                        .thenBy { it.deaths })
    }

    // The redux slice for this fragment; levels maps a user id to that user's level.
    data class State(
            val mapName: String,
            val users: BattleUsers,
            val visible: Boolean,
            val selfUser: User,
            val levels: Map<Long, Int>
    ) : RState
}
