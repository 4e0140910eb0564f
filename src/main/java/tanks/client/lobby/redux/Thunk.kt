/*
 * Binds the thunk's store state to TOState, so subclasses choose only the result type.
 */
package tanks.client.lobby.redux

import com.minofen.redux.Store
import com.minofen.redux.middlewares.AbstractThunk

open class Thunk<out T>(thunk: (Store<TOState>) -> T) : AbstractThunk<T, TOState>(thunk)
