package com.minofen.redux.model

import alternativa.client.model.impl.Model
import alternativa.types.ThreadSafeSet

import com.minofen.redux.Dispatchable

import kotlin.reflect.KClass

class ModelSubscription(val model:Model<*>) {
    val listeners: MutableSet<ActionListenerPair<*>> = ThreadSafeSet()
    fun <T : Dispatchable<Unit>> add(actionType: KClass<T>, listener: (T) -> Unit) {
        // The stored listener is a wrapper, not the lambda passed in.
        listeners.add(ActionListenerPair(actionType, createObjectWrapper(listener)))
    }

    // Runs the listener with the object that was current at subscription as the current model
    // object, as GameObjectSubscription does.
    private fun <T> createObjectWrapper(function: (action: T) -> Unit): (action: T) -> Unit {
        val gameObject = Model.currentObject
        return { action ->
            Model.setCurrentObject(gameObject)
            try {
                function(action)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Reified T supplies the action class from the type argument.
     */
    inline fun <reified T : Dispatchable<Unit>> add(noinline listener: (T) -> Unit) {
        add(T::class, listener)
    }

    /**
     * The `+ActionClass::class { ... }` form: the class with its listener, added by unaryPlus.
     */
    operator fun <T : Dispatchable<Unit>> KClass<T>.invoke(listener: (T) -> Unit): Pair<KClass<T>, (T) -> Unit> =
        this to listener

    operator fun <T : Dispatchable<Unit>> Pair<KClass<T>, (T) -> Unit>.unaryPlus() = add(first, second)
}
