/*
 * The fragment version of ConnectedActivity, with the global store also fixed to TOState.
 */
package tanks.client.lobby.redux

import com.minofen.redux.RState
import com.minofen.redux.ReduxFragment
import com.minofen.redux.Store

abstract class ConnectedFragment<S: RState>(mapStateToProps: (Store<TOState>, S?) -> S): ReduxFragment<S, TOState>(mapStateToProps)
