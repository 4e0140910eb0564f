/*
 * Checks by reference identity whether a game object is NullGameObject.
 */
@file:JvmName("NullGameObjectKt")

package alternativa.client.type

fun IGameObject.isNull() = this === NullGameObject
