/*
 * Entity setup function that always adds a LocalTurretController and adds a
 * TurretAutoCenteringComponent only when autoCentering is true.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.battle.objects.tank.components.LocalTurretController
import alternativa.tanks.battle.objects.tank.components.TurretAutoCenteringComponent
import alternativa.tanks.entity.BattleEntity

/**
 * As a (BattleEntity) -> Unit, an instance can be passed wherever a configuration function is
 * expected.
 */
class LocalRotatingTurretConfig(val autoCentering: Boolean = false) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent<LocalTurretController>{}
        if (autoCentering) {
            entity.createComponent<TurretAutoCenteringComponent>{}
        }
    }

}
