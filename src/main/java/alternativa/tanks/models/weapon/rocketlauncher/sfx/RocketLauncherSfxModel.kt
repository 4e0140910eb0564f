/*
 * Builds rocket launcher effect data lazily for each object. The first read of sfxData builds it
 * from the object's init params and the battle world's effects texture registry, then caches it in
 * the object's data, so later reads return the same instance.
 */
package alternativa.tanks.models.weapon.rocketlauncher.sfx

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxModelBase

class RocketLauncherSfxModel : RocketLauncherSfxModelBase(), RocketLauncherSfx {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override val sfxData: RocketLauncherSfxData
        get() {
            val textureResourcesRegistry = battleService.world.effectsTexturesRegistry
            // Null means the data has not been built for this object yet, though the registry
            // above is fetched on every read.
            var data = getData(RocketLauncherSfxData::class)
            if (data == null) {
                data = RocketLauncherSfxData.build(textureResourcesRegistry, initParam)
                putData(RocketLauncherSfxData::class, data)
            }
            return data
        }
}
