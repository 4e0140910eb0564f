/*
 * Supplies Thunder shot effects data, built from the model's init parameters and the battle's
 * effects texture registry.
 */
package alternativa.tanks.models.weapon.thunder

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXModelBase

class ThunderSFXModel : ThunderShootSFXModelBase(), ThunderSfx {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    // Loaded lazily and cached in the model's data storage
    override val sfxData: ThunderSFXData
        get() = (getData(ThunderSFXData::class) ?: loadSfx().also {putData(ThunderSFXData::class, it)})


    /**
     * Uses the current battle world's effects texture registry, so the world must exist when
     * sfxData is first read.
     */
    private fun loadSfx(): ThunderSFXData {
        val cc = initParam
        val registry = battleService.world.effectsTexturesRegistry
        return ThunderSFXData.build(registry,  cc)
    }   
}
