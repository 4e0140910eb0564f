/*
 * Tells the local tank whether supplies may be used automatically, once on entity creation from
 * the initial parameter and again on every later setAllowed call.
 */
package alternativa.tanks.models.drone

import alternativa.tanks.battle.objects.tank.components.DisableAutoUseSupplyMessage
import alternativa.tanks.battle.objects.tank.components.EnableAutoUseSupplyMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.drone.AutoSupplyRestrictionModelBase

class AutoSupplyRestrictionModel : AutoSupplyRestrictionModelBase(), TankEntityCreationListener {

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal) {
            // setAllowed can only reach the tank once this entry is stored; until then getData
            // yields null and the ?. call sends nothing.
            putData(BattleEntity::class, tank)
            tank.send(if (initParam.allowed) EnableAutoUseSupplyMessage else DisableAutoUseSupplyMessage)
        }
    }

    override fun setAllowed(allowed: Boolean) {
        getData(BattleEntity::class)?.send(if (allowed) EnableAutoUseSupplyMessage else DisableAutoUseSupplyMessage)
    }
}
