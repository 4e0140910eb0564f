/*
 * Shows an in-battle statistics panel with the own player's team in the green table and the
 * opposing team in the red table. The connect lambda builds a State snapshot from the store's
 * battle statistics, user list and own user, and onChange applies it. It toggles the root view,
 * splits online users by team, sizes each table's row list, adjusts the header columns and fills
 * every row. getUsers and setDataForUsers read the state property rather than the onChange
 * argument.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.battleresult.usersStatComparator
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.battle.statistics.BattleUsers
import tanks.client.lobby.redux.battle.statistics.inverse
import tanks.client.lobby.redux.user.User

class TeamBattleStatFragment :
        ConnectedFragment<TeamBattleStatFragment.State>({ store, oldState ->
            val battleStatistics = store.state.battleStatistics
            val visible = battleStatistics.inBattle() && battleStatistics.statVisible
            // Keeps the previous state while the statistics stay hidden
            if (oldState == null || visible || oldState.visible)
                /**
                 * A new snapshot is built when there is none yet, when the panel is shown now or
                 * when it was shown before, so going from shown to hidden still yields visible =
                 * false and hides the view. Going from hidden to hidden returns oldState
                 * unchanged, so map and user changes are ignored until the panel is shown again.
                 */
                State(
                        mapName = battleStatistics.mapName,
                        users = store.state.battleUsers,
                        visible = visible,
                        selfUser = store.state.user
                )
            else
                oldState
        }) {

    // Row views for each table are kept across updates and reused; setDataForUsers indexes them by
    // each user's position in the sorted list.
    val greenRows: MutableList<UserTableRow> = mutableListOf()
    val redRows: MutableList<UserTableRow> = mutableListOf()

    override fun onChange(state: State, oldState: State?) {
        view?.apply {
            // This runs before the early return so a hidden state still collapses the view, and it
            // is skipped while no view exists.
            visibleOrGone(state.visible)
        }

        if (!state.visible) return

        val selfTeam = state.users.teams.getValue(state.selfUser.id)
        val otherTeam = selfTeam.inverse()

        val selfTeamUsers = getUsers(selfTeam)
        val otherTeamUsers = getUsers(otherTeam)

        requireView().findViewById<TextView>(R.id.team_map_name).text = state.mapName

        val greenTable = requireView().findViewById<TableLayout>(R.id.green_table)

        // setDataForUsers reads rows[index] for each user, so a team with more users than entries
        // in its row list would throw IndexOutOfBoundsException.
        greenTable.fitRowsCount(greenRows, selfTeamUsers) { UserTableRow(requireActivity()) }

        val redTable = requireView().findViewById<TableLayout>(R.id.red_table)

        redTable.fitRowsCount(redRows, otherTeamUsers) { UserTableRow(requireActivity()) }

        // The green header columns copy the red columns' visibility as it stands before the red
        // reward and kills columns are changed below.
        requireView().findViewById<AppCompatTextView>(R.id.green_reward_column).visibility =
                requireView().findViewById<AppCompatTextView>(R.id.red_reward_column).visibility

        requireView().findViewById<TextView>(R.id.green_kills_column).visibility =
                requireView().findViewById<TextView>(R.id.red_kills_column).visibility

        requireView().findViewById<TextView>(R.id.green_deaths_column).visibility =
                requireView().findViewById<TextView>(R.id.red_kills_column).visibility

        requireView().findViewById<AppCompatTextView>(R.id.red_reward_column).apply {
            nonDisplay()
        }
        requireView().findViewById<TextView>(R.id.red_kills_column).apply {
            show()
        }
        requireView().findViewById<TextView>(R.id.red_deaths_column).visibility =
                requireView().findViewById<TextView>(R.id.red_kills_column).visibility

        setDataForUsers(selfTeamUsers, greenRows, resources.getColor(R.color.green_team))
        setDataForUsers(otherTeamUsers, redRows, resources.getColor(R.color.red_team))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_team_battle_stat, container, false)

        return view
    }

    private fun setDataForUsers(users: List<UserStat>, rows: List<UserTableRow>, color: Int) {
        val battleUsers = state.users

        // Each lookup by user uses getValue, which throws if the user is missing from uids, ranks
        // or usersPremium; stars are always off and kills and deaths are always shown here.
        users.forEachIndexed { index, userStat ->
            rows[index].setData(
                    uid = battleUsers.uids.getValue(userStat.user),
                    rank = battleUsers.ranks.getValue(userStat.user),
                    hasPremium = battleUsers.usersPremium.getValue(userStat.user),
                    userStat = userStat,
                    showStars = false,
                    showKillsAndDeaths = true,
                    selfUser = state.selfUser,
                    uidColor = if (userStat.user != state.selfUser.id) color
                    else resources.getColor(R.color.blue_team)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Keeps the online users whose team equals the given one and maps each one to its stats, where
    // getValue throws on a missing entry. It then sorts them with usersStatComparator, which is
    // given the own id and the uid map.
    private fun getUsers(team: BattleTeam) = state.users.onlineUsers
            .filter { state.users.teams.getValue(it) == team }
            .map {
                state.users.stats.getValue(it)
            }.sortedWith(usersStatComparator(state.selfUser.id, state.users.uids))

    data class State(
            val mapName: String,
            val users: BattleUsers,
            val visible: Boolean,
            val selfUser: User
    ) : RState
}
