/*
 * Dispatchable base holding a function that thunkMiddleware calls with the store.
 */
package com.minofen.redux.middlewares

import com.minofen.redux.Dispatchable
import com.minofen.redux.Store

abstract class AbstractThunk<out T, STORE>(
    val thunk: (store: Store<STORE>) -> T
) : Dispatchable<T>
