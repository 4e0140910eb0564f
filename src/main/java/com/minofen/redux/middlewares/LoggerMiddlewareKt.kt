/*
 * Middleware that prints each action's class name and value, then passes the action on unchanged.
 */
package com.minofen.redux.middlewares

import com.minofen.redux.Store

fun <STATE> loggerMiddleware(
    store: Store<STATE>,
    next: (any: Any) -> Any
): ((action: Any) -> Any) = { action ->
    println(
        "ReduxLoggerMiddleware: dispatch ${action::class.qualifiedName} $action",
    )
    next(action)
}
