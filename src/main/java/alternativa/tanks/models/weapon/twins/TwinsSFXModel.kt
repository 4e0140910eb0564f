/*
 * Lazily creates this model's TwinsSFXData from its init parameters and the battle world's effects
 * texture registry, then caches it with putData so later calls reuse one instance.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXModelBase

class TwinsSFXModel() : TwinsShootSFXModelBase(), ITwinsSFXModel {

    private val battleService: BattleService by ServiceDelegate<BattleService>(BattleService::class, null)

    override fun loadSFXData(): TwinsSFXData {
        var data = getData(TwinsSFXData::class)

        // The effects are built only on the first call for this model's data; every later call
        // returns the cached object.
        if (data == null) {
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            data = TwinsSFXData.build(effectsTexturesRegistry, initParam)
            putData(TwinsSFXData::class, data)
        }

        return data
    }
}
