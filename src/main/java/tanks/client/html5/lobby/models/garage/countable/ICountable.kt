/*
 * Declares a readable count and per-game-object registration and removal of ICountableListener
 * callbacks.
 */
package tanks.client.html5.lobby.models.garage.countable

import alternativa.client.type.IGameObject

interface ICountable {

    val count: Int

    fun addListener(gameObject: IGameObject?, listener: ICountableListener?)

    fun removeListener(gameObject: IGameObject?, listener: ICountableListener?)
}
