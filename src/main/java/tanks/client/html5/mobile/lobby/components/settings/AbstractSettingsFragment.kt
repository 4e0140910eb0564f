/*
 * Base for settings screens that connect to the store and map its state to S. By default, state
 * changes are ignored.
 */
package tanks.client.html5.mobile.lobby.components.settings

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState

abstract class AbstractSettingsFragment<S : RState>(mapStore: (Store<TOState>, S?) -> S) : ConnectedFragment<S>(mapStore) {
    override fun onChange(state: S, oldState: S?) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
