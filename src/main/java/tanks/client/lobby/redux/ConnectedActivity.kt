/*
 * Fixes the global store type to TOState, so subclasses only choose their own state S.
 */
package tanks.client.lobby.redux

import com.minofen.redux.RState
import com.minofen.redux.ReduxActivity
import com.minofen.redux.Store

abstract class ConnectedActivity<S: RState>(mapStore: (Store<TOState>, S?) -> S): ReduxActivity<S, TOState>(mapStore)
