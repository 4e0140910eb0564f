package alternativa.tanks.models.tank.configuration

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationModelBase

class TankConfigurationModel : TankConfigurationModelBase(), TankConfiguration {
    override fun getHull(): IGameObject = Model.currentObject.space.getLoadedObject(initParam.hullId)

    override fun getTurret(): IGameObject = Model.currentObject.space.getLoadedObject(initParam.weaponId)

    override fun getColoring(): IGameObject = Model.currentObject.space.getLoadedObject(initParam.coloringId)

    /**
     * Looked up with getObject instead of getLoadedObject, so a tank without a drone yields null.
     */
    override fun getDrone(): IGameObject? = Model.currentObject.space.getObject(initParam.droneId)
}
