/*
 * Hands out the railgun shot effect data for this model's object, building it on first request
 * from the battle world's effects texture registry and initParam, then storing it with putData so
 * later calls return that stored instance.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXModelBase

class RailgunSFXModel: RailgunShootSFXModelBase(), IRailgunSFXModel {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override fun getSfxData(): RailgunSFXData {
        val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
        return getData(RailgunSFXData::class) ?: let {
            val data = RailgunSFXData.build(effectsTexturesRegistry, initParam)
            putData(RailgunSFXData::class, data)
            data
        }
    }
}
