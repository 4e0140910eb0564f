/*
 * Pairs a dispatchable class with a listener for its actions.
 */
package com.minofen.redux.model

import com.minofen.redux.Dispatchable
import kotlin.reflect.KClass

data class ActionListenerPair<T : Dispatchable<Unit>>(
    val actionClass: KClass<T>,
    val listener: (action: T) -> Unit,
)
