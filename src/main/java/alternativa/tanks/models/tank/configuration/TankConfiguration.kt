package alternativa.tanks.models.tank.configuration

import alternativa.client.type.IGameObject

interface TankConfiguration {
    fun getTurret(): IGameObject

    fun getHull(): IGameObject

    fun getColoring(): IGameObject

    /**
     * This is the only optional part and may be null.
     */
    fun getDrone(): IGameObject?
}
