package com.minofen.redux.middlewares

import com.minofen.redux.Store

/**
 * A thunk's result is returned, and the thunk action still goes on to next.
 */
@Suppress("UNCHECKED_CAST")
fun thunkMiddleware(
    store: Store<*>,
    next: (any: Any) -> Any
): ((action: Any) -> Any) = { action ->
    if (action is AbstractThunk<*, *>) (action as AbstractThunk<Any, Any>).thunk(
        store as Store<Any>
    ).also { next(action) } else next(action)
}
