/*
 * Builds the Smoky shot effect data on first use from the model's init parameters and the battle
 * world's effect texture registry, then caches it.
 */
package alternativa.tanks.models.weapon.smoky.sfx

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXModelBase

class SmokySFXModel : SmokyShootSFXModelBase(), ISmokySFXModel {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override val sfxData: SmokySFXData
        get() {
            // The first read builds the data and stores it with putData. Later reads return the
            // stored object without building it again.
            var data = getData(SmokySFXData::class)
            if (data == null) {
                data = loadSfx()
                putData(SmokySFXData::class, data)
            }
            return data
        }

    private fun loadSfx(): SmokySFXData {
        val initParam = getInitParam()
        val texturesRegistry = battleService.world.effectsTexturesRegistry
        return SmokySFXData.build(texturesRegistry, initParam)
    }
}
