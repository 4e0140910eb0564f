/*
 * Derives a component state from a store and calls onChange only when a new mapping differs from
 * the previous one. Nothing here subscribes it to the store. While stopped, store notifications
 * only mark a pending change, and watch() replays that change once; a new or reset watcher starts
 * with one pending.
 */
package com.minofen.redux

class ReduxStateWatcher<RSTATE : RState, STORE_STATE>(
    private val mapStoreToReactState: (store: Store<STORE_STATE>, oldState: RSTATE?) -> RSTATE,
    private val onChange: (newState: RSTATE, oldState: RSTATE?) -> Unit,
    private val store: Store<STORE_STATE>
) : ChangeListener<STORE_STATE> {
    private var isRunning = false
    public var state: RSTATE
    private var delayedChange = true
    private var firstChange = true

    init {
        this.state = mapStoreToReactState(store, null)
        this.delayedChange = true
        this.firstChange = true
    }

    fun watch() {
        isRunning = true
        if (delayedChange) {
            doOnChange()
            delayedChange = false
        }
    }

    fun stop() {
        isRunning = false
    }

    fun reset() {
        firstChange = true
        delayedChange = true
    }

    override fun onChange(store: Store<STORE_STATE>) {
        if (isRunning) doOnChange() else delayedChange = true
    }

    private fun doOnChange() {
        // After construction or reset(), the mapper receives null as the old state, and the result
        // is compared against null.
        val oldState = if (firstChange) null else state
        firstChange = false
        val newState = mapStoreToReactState(store, oldState)
        state = newState
        if (oldState != newState) onChange(state, oldState)
    }

    fun updateState(state: RSTATE) {
        this.state = state
    }
}
