/*
 * A store whose dispatch runs the same middleware chain and result cast as the base store, but
 * leaves out the store-thread check.
 */
package com.minofen.redux

class TestStore<STATE>(
    initialState: STATE,
    reducer: (action: Any, state: STATE) -> STATE,
    middlewares: Array<
            (
                store: Store<STATE>,
                next: (action: Any) -> Any
            ) -> (action: Any) -> Any > = arrayOf()
) : Store<STATE>(
    initialState,
    reducer,
    middlewares
) {

    override fun <T> dispatch(action: Dispatchable<T>): T {
        @Suppress("UNCHECKED_CAST")
        return dispatchFunction(action) as T
    }
}
