/*
 * Callback receiving a game object's new count and the change delta.
 */
package tanks.client.html5.lobby.models.garage.countable

import alternativa.client.type.IGameObject

interface ICountableListener {
    fun updateCount(gameObject: IGameObject?, newCount: Int, delta: Int)
}
