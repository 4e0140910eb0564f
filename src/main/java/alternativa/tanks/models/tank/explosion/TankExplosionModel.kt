/*
 * Supplies a tank's explosion data. It is built from the world's effects texture registry and
 * initParam on the first read, then the stored copy is returned.
 */
package alternativa.tanks.models.tank.explosion

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.ExplosionData
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionModelBase

class TankExplosionModel : TankExplosionModelBase(), ITankExplosionModel {
    private val battleService by ServiceDelegate<BattleService>()

    override val explosionData: ExplosionData
        get() {
            // The registry is read on every access, even when cached data is returned.
            val registry = battleService.world.effectsTexturesRegistry

            // Created once per model object and cached in its data storage
            return (getData(ExplosionData::class)
                ?: ExplosionData.create(registry, initParam).also { putData(ExplosionData::class, it) })
        }
}
