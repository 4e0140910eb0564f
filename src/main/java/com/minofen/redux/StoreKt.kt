package com.minofen.redux

/**
 * Maps the store to a component's state; oldState is null on the first mapping after (re)start.
 */
typealias MapStoreToReactState<RSTATE, STORE_STATE> = (store: Store<STORE_STATE>, oldState: RSTATE?) -> RSTATE
