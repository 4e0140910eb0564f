/*
 * Shows a battle statistics table, fed by a Redux store through ConnectedFragment. The constructor
 * lambda maps the store state to a State snapshot, and onChange renders it. Rendering toggles the
 * view's visibility, keeps only online users' stats and sorts them with usersStatComparator. It
 * then resizes the shared row list to the table and fills one row per user.
 */
package tanks.client.html5.mobile.hud.battlestat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.html5.mobile.lobby.components.battleresult.usersStatComparator
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.User

class DMBattleStatFragment :
        ConnectedFragment<DMBattleStatFragment.State>({ store: Store<TOState>, oldState: State? ->
            val battleStatistics = store.state.battleStatistics
            val battleUsers = store.state.battleUsers

            /**
             * The table counts as visible only while the battle is in progress and statistics
             * display is switched on.
             */
            val visible: Boolean = battleStatistics.inBattle() && battleStatistics.statVisible
            // Keep the previous state while it stays hidden
            if (oldState == null || visible || oldState.visible) {
                State(mapName = battleStatistics.mapName,
                        onlineUsers = battleUsers.onlineUsers,
                        stats = battleUsers.stats,
                        uids = battleUsers.uids,
                        ranks = battleUsers.ranks,
                        visible = visible,
                        usersPremium = battleUsers.usersPremium,
                        selfUser = store.state.user)
            } else {
                oldState
            }
        }) {
    data class State(val mapName: String,
                     val onlineUsers: Set<Long>,
                     val stats: Map<Long, UserStat>,
                     val uids: Map<Long, String>,
                     val ranks: Map<Long, Byte>,
                     val usersPremium: Map<Long, Boolean>,
                     val visible: Boolean,
                     val selfUser: User
    ) : RState

    // Rows persist across updates and are indexed by position after fitRowsCount has been given
    // the filtered stats.
    val rows = arrayListOf<UserTableRow>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
                R.layout.fragment_dm_battle_stat,
                container,
                false
        )            
}

override fun onDestroyView() {
    super.onDestroyView()
}

override fun onChange(state: State, oldState: State?) {
    view?.visibility = if (state.visible) View.VISIBLE else View.GONE
    // When hidden, rendering stops here and the table keeps its last contents.
    if (view?.visibility != View.VISIBLE) return
    val stats = if (state.visible) {
        state.stats.values
                .filter { it.user in state.onlineUsers }
    } else {
        listOf()
    }.sortedWith(usersStatComparator(state.selfUser.id, state.uids))

    requireView().findViewById<TextView>(R.id.dm_map_name).text = state.mapName

    val table = requireView().findViewById<TableLayout>(R.id.dm_table)
    fitRowsCount(table, rows, stats) { UserTableRow(requireActivity()) }

    // The reward column is hidden every time this table renders.
    requireView().findViewById<TextView>(R.id.reward_column).visibility = View.GONE

    stats.mapIndexed { index, userStat ->
        val color: Int = if (userStat.user != state.selfUser.id) {
            R.color.red_team
        } else {
            R.color.blue_team
        }
        // getValue throws if a listed user lacks an entry in uids, ranks or usersPremium.
        rows[index].setData(state.uids.getValue(userStat.user), state.ranks.getValue(userStat.user), state.usersPremium.getValue(userStat.user), userStat, false, true, state.selfUser, resources.getColor(color))
    }
}
}
