/*
 * Supplies the Isis visual effect data, building it on first read from the battle world's effect
 * texture registry and the model's init parameters. The result is then stored with putData, so
 * later reads return the stored instance instead of building again.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXModelBase

class IsisSFXModel : IsisSFXModelBase(), IIsisSFXModel {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override val sfxData: IsisSfxData
        get() {
            val battleService = battleService
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            var sfxData = getData(IsisSfxData::class)
            if (sfxData == null) {
                sfxData = IsisSfxData.build(effectsTexturesRegistry, initParam)
                putData(IsisSfxData::class, sfxData)
            }
            return sfxData
        }

}
