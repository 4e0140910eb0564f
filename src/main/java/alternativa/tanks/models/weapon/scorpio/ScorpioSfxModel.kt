/*
 * Provides Scorpio effect data built from the world's effects texture registry and this model's
 * init parameters.
 */
package alternativa.tanks.models.weapon.scorpio

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioSfxModelBase

class ScorpioSfxModel : ScorpioSfxModelBase(), IScorpioSfxModel {

    /**
     * Resolved through ServiceDelegate; sfxData calls build again on every read.
     */
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override val sfxData: ScorpioSfxData
        get() = ScorpioSfxData.build(battleService.world.effectsTexturesRegistry, initParam)
}
