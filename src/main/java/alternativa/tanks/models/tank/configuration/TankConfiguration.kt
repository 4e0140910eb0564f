/*
 * Exposes the game objects that make up a tank; the drone may be absent.
 */
package alternativa.tanks.models.tank.configuration

import alternativa.client.type.IGameObject

interface TankConfiguration {
    val turret: IGameObject

    val hull: IGameObject

    val coloring: IGameObject

    val drone: IGameObject?
}
