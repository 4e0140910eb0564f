/*
 * Shows the in-battle statistics table of online players, driven by a redux store through
 * ConnectedFragment. The state factory copies map name, per-user maps and the current user out of
 * the store into an immutable State, and onChange renders it. onChange keeps only online users'
 * stats and sorts them with usersStatComparator. It then uses fitRowsCount to make the rows list
 * and the table hold one ARUserTableRow per sorted stat, and fills each row by index. The rows
 * list is shared across updates, so row views are reused for whichever player lands at that index.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.html5.mobile.lobby.components.battleresult.usersStatComparator
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.user.User

class ARBattleStatFragment : ConnectedFragment<ARBattleStatFragment.State>(stateFactory@ { store, prevState: State? ->
    val battleStatistics = store.state.battleStatistics
    val battleUsers = store.state.battleUsers
    /**
     * The table counts as visible only when the player is in battle and the statistics toggle is
     * on.
     */
    val visible = battleStatistics.inBattle() && battleStatistics.statVisible
    /**
     * While hidden now and hidden before, the previous State object is handed back as is, so data
     * changes in a hidden table produce no new State.
     */
    if (prevState != null && !visible && !prevState.visible) {
        return@stateFactory prevState
    }
    return@stateFactory State(
            mapName = battleStatistics.mapName,
            onlineUsers = battleUsers.onlineUsers,
            stats = battleUsers.stats,
            uids = battleUsers.uids,
            ranks = battleUsers.ranks,
            usersPremium = battleUsers.usersPremium,
            levels = battleUsers.levels,
            visible = visible,
            selfUser = store.state.user
    )
}) {
    data class State(
            val mapName: String,
            val onlineUsers: Set<Long>,
            val stats: Map<Long, UserStat>,
            val uids: Map<Long, String>,
            val ranks: Map<Long, Byte>,
            val usersPremium: Map<Long, Boolean>,
            val levels: Map<Long, Int>,
            val visible: Boolean,
            val selfUser: User
    ) : RState

    // Mirrors the table's row views in order; fitRowsCount grows or shrinks it so its size equals
    // the sorted list before rows[index] is read.
    val rows = mutableListOf<ARUserTableRow>()

    override fun onChange(state: State, oldState: State?) {
        view?.visibility = if (state.visible) View.VISIBLE else View.GONE

        // If no view exists yet, view?.visibility is null, which is not VISIBLE, so this returns
        // before any requireView call could throw.
        if (this.view?.visibility != View.VISIBLE) return

        if (!state.visible) return

        // Stats of users not in onlineUsers are dropped; five stats with three online users yield
        // three rows.
        val onlineStats = state.stats.values.filterTo(ArrayList<UserStat>()) { it.user in state.onlineUsers }
        val sorted = onlineStats.sortedWith(usersStatComparator(state.selfUser.id, state.uids, state.levels))


        requireView().findViewById<TextView>(R.id.dm_map_name).text = state.mapName
        // Must run before the loop below, otherwise rows[index] could be out of bounds.
        fitRowsCount(requireView().findViewById<TableLayout>(R.id.dm_table), rows, sorted) {
            ARUserTableRow(requireActivity())
        }
        requireView().findViewById<TextView>(R.id.reward_column).visibility = View.GONE

        for ((index, stat) in sorted.withIndex()) {
            // getValue throws if a user has no uid, rank or premium entry, while a missing level
            // falls back to 0, which the row shows as 1.
            val uid = state.uids.getValue(stat.user)
            val rank = state.ranks.getValue(stat.user)
            val userPremium = state.usersPremium.getValue(stat.user)
            // The current user's name is colored with blue_team and every other player's with
            // red_team.
            val wid = if (stat.user != state.selfUser.id) R.color.red_team else R.color.blue_team
            val level = state.levels[stat.user] ?: 0
            rows[index].setData(
                    uid = uid,
                    rank = rank,
                    hasPremium = userPremium,
                    userStat = stat,
                    showKillsAndDeaths = true,
                    showStars = false,
                    selfUser = state.selfUser,
                    uidColor = resources.getColor(wid),
                    level = level
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_ar_battle_stat, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
