/*
 * Shows the battle's score limit in a HUD panel. The selector given to ConnectedFragment copies
 * battleStatistics.scoreLimit into State, and onChange writes it as text into the score view of
 * the inflated layout.
 */
package tanks.client.html5.mobile.hud.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minofen.redux.RState
import com.minofen.redux.Store
import projects.tanks.battlefield.hud.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

class BattleProgressLimitDMFragment : ConnectedFragment<BattleProgressLimitDMFragment.State>(
    { store: Store<TOState>, _: State? ->
        State(
            score = store.state.battleStatistics.scoreLimit
        )
    }
) {

    data class State(
        val score: Int
    ) : RState

    override fun onChange(state: State, oldState: State?) {
        // This depends on onCreateView having run, since view!! throws when no view exists. A
        // limit of 50 is shown as "50".
        view!!.findViewById<TextView>(R.id.score).text = state.score.toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_hud_dm_limit, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
