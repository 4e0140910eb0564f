/*
 * Connects crisis-mode sounds to the local tank. Config collection hands the three sound resources
 * to the tank's config, entity creation stores the tank, and each play call then sends the
 * matching mode message to it. Remote tanks get neither config nor a stored entity, so play calls
 * do nothing for them.
 */
package alternativa.tanks.models.drone

import alternativa.tanks.battle.objects.tank.drone.CrisisDamageMode
import alternativa.tanks.battle.objects.tank.drone.CrisisProtectionMode
import alternativa.tanks.battle.objects.tank.drone.CrisisSoundConfig
import alternativa.tanks.battle.objects.tank.drone.CrisisSoundData
import alternativa.tanks.battle.objects.tank.drone.CrisisSpeedMode
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.drone.crisis.CrisisSoundModelBase

class CrisisSoundModel : CrisisSoundModelBase(), TankConfigProvider, TankEntityCreationListener {
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        if (isLocal) {
            // If any one of the three sounds is null, the function returns and no
            // CrisisSoundConfig is added. For example, a missing speed sound also drops the
            // protection and damage sounds.
            val data = CrisisSoundData(initParam.protectionModeSound ?: return, initParam.damageModeSound ?: return, initParam.speedModeSound ?: return)
            configCollector.addConfig(CrisisSoundConfig(data))
        }
    }

    override fun playDamageModeSound() {
        getData(BattleEntity::class)?.send(CrisisDamageMode)
    }

    override fun playProtectionModeSound() {
        getData(BattleEntity::class)?.send(CrisisProtectionMode)
    }

    override fun playSpeedModeSound() {
        getData(BattleEntity::class)?.send(CrisisSpeedMode)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        if (isLocal) {
            // The three play methods read this entry and send nothing before it is stored.
            putData(BattleEntity::class, tank)
        }
    }
}
