/*
 * Shows the current user's kill score in the DM battle HUD. The constructor lambda reads killScore
 * from the user's entry in battleUsers.stats, using 0 when the user has no entry yet.
 */
package tanks.client.html5.mobile.hud.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minofen.redux.RState

import projects.tanks.battlefield.hud.R

import tanks.client.lobby.redux.ConnectedFragment

class BattleProgressDMFragment : ConnectedFragment<BattleProgressDMFragment.State>(
    { store, _ ->
        State(
            (store.state.battleUsers.stats[store.state.user.id]?.killScore ?: 0)
        )
    }
) {

    data class State(val score: Short) : RState

    override fun onChange(state: State, oldState: State?) {
        // The score is shown unchanged. The non-null assertion throws if a state change arrives
        // while no view exists.
        view!!.findViewById<TextView>(R.id.score).text = state.score.toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_hud_dm, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
