/*
 * Reified shortcuts that take the action class from the type argument and call the class-based
 * subscribe and unsubscribe.
 */
package com.minofen.redux.model

import com.minofen.redux.Dispatchable

inline fun <reified T : Dispatchable<Unit>> ReduxToModelGateway<*>.subscribe(noinline listener: (T) -> Unit) {
    subscribe(T::class, listener)
}

inline fun <reified T : Dispatchable<Unit>> ReduxToModelGateway<*>.unsubscribe(noinline listener: (T) -> Unit) {
    unsubscribe(T::class, listener)
}
