/*
 * Collects typed action listeners for one game object in a ThreadSafeSet. The reified on and the
 * +Class::class { } operator form both end in add. add wraps each listener so that the game object
 * is pushed before the listener runs and popped afterwards, even when the listener throws.
 */
package com.minofen.redux.model

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.types.ThreadSafeSet
import com.minofen.redux.GameObjectAction
import kotlin.reflect.KClass

class GameObjectSubscription(private val gameObject: IGameObject) {
    /**
     * Each add builds a fresh wrapper lambda, so adding the same listener twice gives two entries
     * even though this is a set.
     */
    val listeners: MutableSet<ActionGameObjectListenerPair<*>> =
        ThreadSafeSet()

    fun <T : GameObjectAction> add(actionType: KClass<T>, listener: (action: T) -> Unit) {
        listeners.add(
            ActionGameObjectListenerPair(
                actionType,
                GameObjectListenerWrapper(gameObject, createObjectWrapper(listener)),
            )
        )
    }

    // Runs the listener with this subscription's game object set as the current model object.
    private fun <T> createObjectWrapper(function: (action: T) -> Unit): (action: T) -> Unit = { action ->
        Model.setCurrentObject(gameObject)
        try {
            function(action)
        } finally {
            Model.popObject()
        }
    }

    inline fun <reified T : GameObjectAction> on(
        noinline listener: (action: T) -> Unit
    ) = add(T::class, listener)

    /**
     * The `+ActionClass::class { ... }` form: the class with its listener, added by unaryPlus.
     */
    operator fun <T : GameObjectAction> KClass<T>.invoke(listener: (action: T) -> Unit): Pair<KClass<T>, (T) -> Unit> =
        this to listener

    operator fun <T : GameObjectAction> Pair<KClass<T>, (T) -> Unit>.unaryPlus() = add(first, second)
}
