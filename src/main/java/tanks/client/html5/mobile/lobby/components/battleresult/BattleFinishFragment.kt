/*
 * Shows the end-of-battle banner, a title text over a background image, fed from a Redux store.
 * The constructor lambda turns the global TOState into a flat State snapshot, and onChange gets
 * each new snapshot and updates the two views. onCreateView has to run before onChange, because
 * onChange writes the lateinit title views. In DM, JGR and AR modes the title shows the player's
 * place; in other modes it shows a team outcome.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.User

/**
 * parentProps is ignored: every field comes from store.state, and usersInBattle is a new list
 * built from the stats map's values in that map's iteration order.
 */
class BattleFinishFragment : ConnectedFragment<BattleFinishFragment.State>(
    { store: Store<TOState>, parentProps: State? ->
        val state = store.state
        State(
            hasBattleResult = state.battleResult.hasBattleResult,
            battleMode = state.battleStatistics.mode,
            currentUser = state.user,
            teams = state.battleUsers.teams,
            score = state.battleStatistics.score,
            usersInBattle = state.battleUsers.stats.values.toList(),
            rewards = state.battleResult.rewards,
            uids = state.battleUsers.uids
        )
    }
) {
    // Used only for the team-result titles; the place title goes through the fragment's getString
    // so that it can fill a format argument.
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    // Reading these before onCreateView has assigned them throws
    // UninitializedPropertyAccessException.
    private lateinit var title: TextView
    private lateinit var titleBackground: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.battle_finish_fragment,
            container,
            false
        )
        title = view.findViewById(R.id.title)
        titleBackground = view.findViewById(R.id.title_background)
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        // The banner is hidden first so that a snapshot without a battle result hides a banner
        // that an earlier snapshot showed.
        view?.visibility = View.GONE
        if (state.hasBattleResult) {
            view?.visibility = View.VISIBLE
            // A null battleMode matches none of these modes, so it falls through to the team
            // branch.
            if (state.battleMode == BattleMode.DM || state.battleMode == BattleMode.JGR || state.battleMode == BattleMode.AR) {
                val place = getBattlePlace(state.usersInBattle, state.rewards, state.uids, state.currentUser.id)
                title.text = getString(R.string.battlefinish_place, place.toString())
                // Place mode has no win or defeat, so it reuses the draw background.
                titleBackground.setImageResource(R.drawable.draw)
            } else {
                val result = getTeamBattleResult(state.currentUser, state.teams, state.score)
                // Any other result leaves the title and background as they were.
                when (result) {
                    TeamBattleResult.DRAW -> {
                        title.text = localeService.getText(R.string.battlefinish_draw)
                        titleBackground.setImageResource(R.drawable.draw)
                    }
                    TeamBattleResult.WIN -> {
                        title.text = localeService.getText(R.string.battlefinish_win)
                        titleBackground.setImageResource(R.drawable.win)
                    }
                    TeamBattleResult.DEFEAT -> {
                        title.text = localeService.getText(R.string.battlefinish_defeat)
                        titleBackground.setImageResource(R.drawable.defeat)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Only the TOState slices that onChange needs, copied out so that the snapshot can be compared
    // with the previous one.
    data class State(
        val hasBattleResult: Boolean,
        val battleMode: BattleMode?,
        val currentUser: User,
        val teams: Map<Long, BattleTeam>,
        val score: Map<BattleTeam, Int>,
        val usersInBattle: List<UserStat>,
        val rewards: List<UserReward>,
        val uids: Map<Long, String>
    ) : RState
}
