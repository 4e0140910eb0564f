/*
 * Links a Redux store to models. The middleware passes each action to the listeners subscribed to
 * its exact class, on the model thread, and then hands the action on. dispatch sends actions into
 * the store on the UI thread. Model-wide listeners and per-game-object listeners are kept in
 * separate concurrent maps, and game object listeners are filtered by object id when an action
 * arrives. When a server connection is being prepared, every subscription is cleared and the
 * stored configurators are run again to rebuild them.
 */
package com.minofen.redux.model

import alternativa.AlternativaLogger
import alternativa.client.connection.server.ClientPreparingConnectToServerListener
import alternativa.client.model.impl.Model
import alternativa.handler.HandlerTask
import alternativa.types.ThreadSafeList
import alternativa.types.ThreadSafeSet

import com.minofen.redux.Dispatchable
import com.minofen.redux.GameObjectAction
import com.minofen.redux.Store

import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass

class ReduxToModelGatewayImpl<STATE>(
        private val executorInModelThread: (HandlerTask) -> Unit,
        private val executorInUIThread: (HandlerTask) -> Unit
) : ClientPreparingConnectToServerListener, ReduxToModelGateway<STATE> {
    /**
     * Lookup uses action::class, so a listener subscribed to a supertype is not called for
     * subclass actions.
     */
    private val listeners = ConcurrentHashMap<KClass<*>, MutableSet<(Any) -> Unit>>()
    private val configurators = ThreadSafeList<(ReduxToModelGateway<STATE>) -> Unit>()
    /**
     * Kept per model so that unsubscribe can remove the same wrapper instances ModelSubscription
     * stored, because the original lambdas were never registered.
     */
    private val modelSubscriptions = ConcurrentHashMap<Model<*>, MutableSet<ActionListenerPair<*>>>()
    private val gameObjectSubscriptions = ConcurrentHashMap<ModelGameObjectPair, MutableSet<ActionGameObjectListenerPair<*>>>()
    private val gameObjectListeners = ConcurrentHashMap<KClass<*>, MutableSet<GameObjectListenerWrapper<*>>>()
    /**
     * Set only by middleware. A dispatch that runs before that fails inside its task, and the
     * error is logged.
     */
    override lateinit var store: Store<STATE>

    override fun isModelSubscribed(model: Model<*>): Boolean {
        return modelSubscriptions.containsKey(model)
    }

    override fun subscribe(model: Model<*>, init: ModelSubscription.(ModelSubscription) -> Unit) {
        if (modelSubscriptions.containsKey(model)) throw Exception("Model already subscribed!")
        val modelSubscription = ModelSubscription(model)
        // init runs before anything is registered, so every listener it adds is collected first
        // and then subscribed by the loop below.
        modelSubscription.init(modelSubscription)
        modelSubscriptions[model] = modelSubscription.listeners
        modelSubscription.listeners.forEach { actionPair ->
            @Suppress("UNCHECKED_CAST")
            subscribe(actionPair.actionClass as KClass<Dispatchable<Unit>>, actionPair.listener as (Dispatchable<Unit>) -> Unit)
        }
    }

    override fun unsubscribe(model: Model<*>) {
        // A model that was never subscribed gives null here, so nothing happens.
        modelSubscriptions.remove(model)?.forEach { actionPair ->
            @Suppress("UNCHECKED_CAST")
            unsubscribe(actionPair.actionClass as KClass<Dispatchable<Unit>>, actionPair.listener as (Dispatchable<Unit>) -> Unit)
        }
    }

    override fun subscribeObject(model: Model<*>, init: GameObjectSubscription.() -> Unit) {
        // The key uses whichever object is current at call time, so unsubscribeObject must be
        // called with the same object current to build an equal key.
        val modelGameObjectPair = ModelGameObjectPair(Model.currentObject.id, model)
        if (gameObjectSubscriptions.containsKey(modelGameObjectPair)) throw Exception("GameObject already subscribed!")
        val gameObjectSubscription = GameObjectSubscription(Model.currentObject)
        gameObjectSubscription.init()
        gameObjectSubscriptions[modelGameObjectPair] = gameObjectSubscription.listeners
        gameObjectSubscription.listeners.forEach { listenerWrapper ->
            val actionToListenerMap = gameObjectListeners.getOrPut(listenerWrapper.actionClass) { ThreadSafeSet() }
            actionToListenerMap.add(listenerWrapper.wrapper)
        }
    }

    override fun unsubscribeObject(model: Model<*>) {
        val modelGameObjectPair = ModelGameObjectPair(Model.currentObject.id, model)
        gameObjectSubscriptions.remove(modelGameObjectPair)?.forEach { listener ->
            gameObjectListeners[listener.actionClass]?.remove(listener.wrapper)
        }
    }

    /**
     * Listeners are queued on the model thread rather than run inline, so the action goes on down
     * the chain without waiting for them.
     */
    fun middleware(store: Store<STATE>, nextActionProcessor: (Any) -> Any): (Any) -> Any {
        this.store = store
        return { action ->
            if (action is GameObjectAction) {
                @Suppress("UNCHECKED_CAST")
                (gameObjectListeners[action::class] as? Set<GameObjectListenerWrapper<GameObjectAction>>)?.let { list ->
                    executorInModelThread(HandlerTask {
                        // Only listeners bound to the action's game object are notified
                        list.filter { it.gameObject.id == action.gameObjectId }.forEach {
                            it.listener.invoke(action)
                        }
                    })
                }
            } else {
                listeners[action::class]?.let { list ->
                    executorInModelThread(HandlerTask {
                        // A listener that throws stops the remaining listeners for this action,
                        // and the error is logged.
                        try {
                            list.forEach { it.invoke(action) }
                        } catch (error: Throwable) {
                            AlternativaLogger.error(this, error)
                        }
                    })
                }
            }
        // The action is always forwarded, whether or not any listeners exist.
        nextActionProcessor(action)
       }
    }

    override fun <T : Dispatchable<Unit>> subscribe(actionClass: KClass<T>, listener: (T) -> Unit) {
        // The first subscription for a class creates its set. Empty sets stay in the map after the
        // last unsubscribe.
        val listenerList = listeners.getOrPut(actionClass) { ThreadSafeSet() }
        @Suppress("UNCHECKED_CAST")
        listenerList.add(listener as (Any) -> Unit)
    }

    override fun <T : Dispatchable<Unit>> unsubscribe(actionClass: KClass<T>, listener: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        listeners[actionClass]?.remove(listener as (Any) -> Unit)
    }

    override fun dispatch(action: Dispatchable<*>) {
        // Queued on the UI thread. Errors thrown by the store are logged, not passed back to the
        // caller.
        executorInUIThread(HandlerTask {
            try {
                store.dispatch(action)
            } catch (error: Throwable) {
                AlternativaLogger.error(this, error)
            }
        })
    }

    override fun onClientPreparingConnectToServer() {
        // The maps are cleared before the configurators run, so their new subscriptions do not hit
        // the "already subscribed" checks.
        listeners.clear()
        modelSubscriptions.clear()
        gameObjectListeners.clear()
        gameObjectSubscriptions.clear()
        configurators.forEach {
            it(this)
        }
    }

    override fun addConfigurator(configurator: (ReduxToModelGateway<STATE>) -> Unit) {
        // Runs right away and is also kept, so it runs again on each later connection preparation.
        configurator(this)
        configurators.add(configurator)
    }
}
