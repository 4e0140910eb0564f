/*
 * Switches a tank's stun effect on and off by messaging its entity. The entity is stored as object
 * data when created. If the init parameters already mark the tank stunned, the effect is enabled
 * immediately. stun and calm do nothing until an entity is stored.
 */
package alternativa.tanks.models.tank.ultimate.hunter

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.TankStunModelBase

class TankStunModel : TankStunModelBase(), TankEntityCreationListener {

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
        // Must follow putData, since stun reads the entity from data and would otherwise send
        // nothing.
        if (initParam.stunned) {
            stun()
        }
    }

    override fun stun() {
        getData(BattleEntity::class)?.send(EnableStunEffect)
    }

    override fun calm(stunDurationMs: Int) {
        getData(BattleEntity::class)?.send(DisableStunEffect(stunDurationMs))
    }
}
