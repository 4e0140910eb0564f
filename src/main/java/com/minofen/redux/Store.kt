/*
 * Holds a state value and passes each action through a middleware chain that ends in the reducer
 * step, which then notifies subscribers. dispatch checks the store thread, calls the composed
 * chain and casts the result to the action's type. The reducer step returns the action itself, so
 * any other result must come from a middleware.
 */
package com.minofen.redux

import alternativa.AlternativaLogger
import alternativa.types.ThreadSafeList

open class Store<STATE>(
    initialState: STATE,
    private val reducer: (action: Any, state: STATE) -> STATE,
    middlewares: Array<
            (
                store: Store<STATE>,
                next: (action: Any) -> Any
            ) -> (action: Any) -> Any
            > = arrayOf()
) {
    var lastAction: Any? = null
    val subscribers = ThreadSafeList<ChangeListener<STATE>>()

    // Middlewares are wrapped from last to first, so the first one in the array runs first;
    // a middleware that fails to build is logged and skipped.
    val dispatchFunction: (action: Any) -> Any = middlewares.reversed().fold(
        ::invokeReducer as (action: Any) -> Any
    ) { function, middleware ->
        try {
            middleware(this, function)
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
            function
        }
    }

    @Volatile
    var state = initialState

    private fun invokeReducer(action: Any): Any {
        lastAction = action
        // The state is replaced before subscribers run, so each listener reads the new state
        // through the store passed to it.
        state = reducer(action, state)
        subscribers.forEach { it.onChange(this) }
        return action
    }

    open infix fun <T> dispatch(action: Dispatchable<T>): T {
        checkStoreThread()
        @Suppress("UNCHECKED_CAST")
        return dispatchFunction(action) as T
    }

    fun subscribe(change: ChangeListener<STATE>) {
        subscribers.add(change)
    }

    fun unsubscribe(change: ChangeListener<STATE>) {
        subscribers.remove(change)
    }
}
