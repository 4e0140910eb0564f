/*
 * Resolves a tank's hull, turret, coloring and drone by id from the init parameters, looking each
 * one up in the current object's space on every access. The turret uses the weapon id. The drone
 * alone uses getObject and may be null.
 */
package alternativa.tanks.models.tank.configuration

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationModelBase

class TankConfigurationModel : TankConfigurationModelBase(), TankConfiguration {
    override val hull: IGameObject get() = Model.currentObject.space.getLoadedObject(initParam.hullId)

    override val turret: IGameObject get() = Model.currentObject.space.getLoadedObject(initParam.weaponId)

    override val coloring: IGameObject get() = Model.currentObject.space.getLoadedObject(initParam.coloringId)

    override val drone: IGameObject? get() = Model.currentObject.space.getObject(initParam.droneId)
}
