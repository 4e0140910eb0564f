/*
 * Connects server damage-indicator events to tank entities. collectTankConfig adds a Config built
 * from initParam, so each tank entity gets indicator and sound-mark components.
 * onTankEntityCreated stores this tank's entity, which hit uses to send a HitMarkMessage.
 * showDamageForShooter instead routes each damage entry to its target tank's own entity.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.client.type.isNull
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorCC
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorModelBase
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.TargetTankDamage

class DamageIndicatorModel : DamageIndicatorModelBase(), TankConfigProvider, TankEntityCreationListener {

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        configCollector.addConfig(Config(initParam))
    }

    override fun showDamageForShooter(damages: List<TargetTankDamage>) {
        for (damage in damages) {
            val target = damage.target
            // Entries with a null target are skipped, and a target whose tank entity does not
            // exist yet gets no message either.
            if (!target.isNull()) {
                val tankModel = target.adapt(ITankModel::class)
                // The amount is converted with toInt before it reaches DamageMessage, which
                // carries an Int.
                tankModel.tankEntityOrNull?.send(DamageMessage(damage.damageIndicatorType, damage.damageAmount.toInt(), damage.critical, damage.fatal))
            }
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(tank)
    }

    override fun hit(critical: Boolean) {
        getData(BattleEntity::class)?.send(HitMarkMessage(critical))
    }

    /**
     * One instance is added per tank config, and it attaches a DamageIndicatorComponent and a
     * DamageSoundMarksComponent, given the config's sounds, to each entity built from it.
     */
    class Config(val cc: DamageIndicatorCC) : (BattleEntity) -> Unit {
        override fun invoke(entity: BattleEntity) {
            // Empty setup: the component gathers its font and turret dependencies itself in
            // initComponent.
            entity.createComponent<DamageIndicatorComponent> {

            }
            entity.createComponent<DamageSoundMarksComponent> { init(cc) }
        }
    }
}
