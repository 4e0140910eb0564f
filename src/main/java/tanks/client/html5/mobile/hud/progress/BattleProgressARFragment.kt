/*
 * Shows the current user's level in the AR battle HUD. The constructor lambda looks up the user's
 * id in battleUsers.levels, using 0 when the id is absent.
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

class BattleProgressARFragment : ConnectedFragment<BattleProgressARFragment.State>(
    { store, _ ->
        State(
            (store.state.battleUsers.levels[store.state.user.id] ?: 0)
        )
    }
) {

    data class State(val score: Int) : RState

    override fun onChange(state: State, oldState: State?) {
        // The stored value is zero-based, so a stored 0 displays as 1 and 4 as 5. The non-null
        // assertion throws if this runs with no view.
        view!!.findViewById<TextView>(R.id.level).text = (state.score + 1).toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_hud_ar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
