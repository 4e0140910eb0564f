/*
 * Supplies this model's artillery effect data, building it from initParam on the first request and
 * storing it with putData so later requests can reuse it.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.sfx

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxModelBase

class ArtillerySfxModel : ArtillerySfxModelBase(), ArtillerySfx {
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override fun getSfxData(): ArtillerySfxData {
        val registry = battleService.world.effectsTexturesRegistry
        // A null result means nothing is stored yet, so the textures come from the battle world's
        // effects registry.
        var data = getData(ArtillerySfxData::class)
        if (data == null) {
            data = ArtillerySfxData.build(registry, initParam)
            putData(ArtillerySfxData::class, data)
        }
        return data
    }
}
