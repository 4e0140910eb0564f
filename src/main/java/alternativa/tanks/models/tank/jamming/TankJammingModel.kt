/*
 * Forwards jamming on and off to the tank's battle entity as JammingOnMessage and
 * JammingOffMessage. The entity is stored when the tank entity is created; any jamming call made
 * before that finds no stored entity and is dropped.
 */
package alternativa.tanks.models.tank.jamming

import alternativa.tanks.battle.objects.tank.components.JammingOffMessage
import alternativa.tanks.battle.objects.tank.components.JammingOnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.user.jamming.TankJammingModelBase

class TankJammingModel : TankJammingModelBase(), TankEntityCreationListener {

    override fun jammingOn() {
        getData(BattleEntity::class)?.send(JammingOnMessage)
    }

    override fun jammingOff() {
        getData(BattleEntity::class)?.send(JammingOffMessage)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }

}
