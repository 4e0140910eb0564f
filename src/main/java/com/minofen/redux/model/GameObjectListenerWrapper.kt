/*
 * Binds a listener to the game object it was registered for.
 */
package com.minofen.redux.model

import alternativa.client.type.IGameObject
import com.minofen.redux.Action

data class GameObjectListenerWrapper<T : Action>(
    val gameObject: IGameObject,
    val listener: (action: T) -> Unit,
)
