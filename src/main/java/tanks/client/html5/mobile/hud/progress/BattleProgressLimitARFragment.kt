/*
 * Shows the current game mode's level count in a HUD panel. The selector passed to
 * ConnectedFragment copies battleStatistics.gameModeLevelsCount from the store into State.
 * onChange then writes that number into the levelsCount text view of the inflated layout.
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

class BattleProgressLimitARFragment : ConnectedFragment<BattleProgressLimitARFragment.State>(
    { store: Store<TOState>, _: State? ->
        State(
            levelsCount = store.state.battleStatistics.gameModeLevelsCount
        )
    }
) {

    data class State(
        val levelsCount: Int
    ) : RState

    override fun onChange(state: State, oldState: State?) {
        // The view must already have been created by onCreateView, because view!! throws when it
        // is null.
        view!!.findViewById<TextView>(R.id.levelsCount).text = state.levelsCount.toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_hud_ar_limit, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
