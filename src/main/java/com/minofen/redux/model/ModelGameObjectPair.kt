/*
 * Keys a game object subscription by that object's id and its model.
 */
package com.minofen.redux.model

import alternativa.client.model.impl.Model

data class ModelGameObjectPair(val gameObjectId: Long, val model:Model<*>)
