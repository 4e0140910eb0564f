/*
 * Defines how models subscribe listeners to store actions, either for the whole model, for the
 * current game object, or for one action class, and how they send actions into the store.
 */
package com.minofen.redux.model

import alternativa.client.model.impl.Model

import com.minofen.redux.Dispatchable
import com.minofen.redux.Store

import kotlin.reflect.KClass

interface ReduxToModelGateway<STATE> {
    var store:Store<STATE>

    fun isModelSubscribed(model:Model<*>):Boolean

    fun subscribe(model:Model<*>, init:ModelSubscription.(ModelSubscription) -> Unit)

    fun unsubscribe(model:Model<*>)

    fun subscribeObject(model:Model<*>, init:GameObjectSubscription.() -> Unit)

    fun unsubscribeObject(model:Model<*>)

    /**
     * A configurator receives the gateway itself so that it can make its subscriptions through it.
     */
    fun addConfigurator(configurator:(ReduxToModelGateway<STATE>) -> Unit)

    fun <T : Dispatchable<Unit>> subscribe(actionClass: KClass<T>, listener: (T) -> Unit)

    fun <T : Dispatchable<Unit>> unsubscribe(actionClass: KClass<T>, listener: (T) -> Unit)

    fun dispatch(action:Dispatchable<*>)
}
