/*
 * Links a tank's battle entity to the supercharge model and sends supercharge state changes to
 * that entity as messages.
 */
package alternativa.tanks.models.tank.ultimate.supercharge

import alternativa.tanks.battle.objects.tank.messages.SuperchargeActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.SuperchargeDeactivatedMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.supercharge.TankSuperchargeModelBase

class TankSuperchargeModel : TankSuperchargeModelBase(), TankEntityCreationListener {

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Stored first so that superchargeActivated below can find the entity.
        putData(BattleEntity::class, tank)

        // Replays a supercharge that is already active onto the newly created entity, since
        // earlier events found no entity and were dropped.
        if (initParam.superchargeEnabled) superchargeActivated()
    }

    override fun superchargeActivated() {
        getData(BattleEntity::class)?.send(SuperchargeActivatedMessage)
    }

    override fun superchargeDeactivated() {
        getData(BattleEntity::class)?.send(SuperchargeDeactivatedMessage)
    }

}
