/*
 * Stores the tank entity when it is created and forwards each notice about whether the next shot
 * is critical to that entity as a WeaponCriticalHitPrepared message. A notice that arrives before
 * any tank was stored is dropped.
 */
package alternativa.tanks.models.weapon.shared.criticalhit

import alternativa.tanks.battle.weapons.messages.WeaponCriticalHitPrepared
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.criticalhit.personal.CriticalHitModelBase

class CriticalHitModel: CriticalHitModelBase(), TankEntityCreationListener {
    override fun nextShotCriticalStatePerpared(critical: Boolean) {
        getData(BattleEntity::class)?.send(WeaponCriticalHitPrepared(critical))
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }
}
