/*
 * Base action that carries a game object id.
 */
package com.minofen.redux

open class GameObjectAction(
    val gameObjectId: Long
) : Action
