package com.minofen.redux.model

import com.minofen.redux.Dispatchable
import com.minofen.redux.Store

inline fun <reified T : Dispatchable<Unit>> ReduxToModelGateway<*>.subscribe(noinline listener: (T) -> Unit) {
    subscribe(T::class, listener)
}

/**
 * Removal matches by reference, so pass the same lambda instance that was subscribed.
 */
inline fun <reified T : Dispatchable<Unit>> ReduxToModelGateway<*>.unsubscribe(noinline listener: (T) -> Unit) {
    unsubscribe(T::class, listener)
}

/**
 * Java-style accessor some callers use for the store property.
 */
fun <STATE> ReduxToModelGateway<STATE>.getStore(): Store<STATE> = store
