/*
 * Builds the gauss effect bundle from the model's init parameters on first request and stores it
 * in the model's data, so later calls return that stored instance.
 */
package alternativa.tanks.battle.weapons.types.gauss.models

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXModelBase

class GaussSfxModel : GaussSFXModelBase(), GaussSfx {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override fun loadSfxData(): GaussSfxData {
        var result = getData(GaussSfxData::class)
        // On a miss, textures come from the battle world's effects registry, and putData records
        // the result for the next getData.
        if (result == null) {
            val textureRegistry = battleService.world.effectsTexturesRegistry
            result = GaussSfxData.build(textureRegistry, initParam)
            putData(GaussSfxData::class, result)
        }
        return result
    }
}
