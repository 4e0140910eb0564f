package com.minofen.redux.model

import alternativa.client.model.impl.Model
import alternativa.types.ThreadSafeSet

import com.minofen.redux.Dispatchable

import kotlin.reflect.KClass

class ModelSubscription(val model:Model<*>) {
    val listeners: MutableSet<ActionListenerPair<*>> = ThreadSafeSet()
    fun <T : Dispatchable<Unit>> add(actionType: KClass<T>, listener: (T) -> Unit) {
        // The stored listener is the wrapper returned by the model, not the lambda passed in.
        listeners.add(ActionListenerPair(actionType, model.getFunctionWrapper(listener)))
    }

    /**
     * Reified T supplies the action class from the type argument.
     */
    inline fun <reified T : Dispatchable<Unit>> add(noinline listener: (T) -> Unit) {
        add(T::class, listener)
    }
}
