/*
 * Gives the Shaft weapon its effect data, built the first time sfxData is read and reused after
 * that. The build uses the effects texture registry of the current battle world and the model's
 * initParam, and the result is stored with putData under the ShaftSFXData class key.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXModelBase

class ShaftSFXModel : ShaftShootSFXModelBase(), IShaftSFXModel, ObjectUnloadListener {

    // region private deps begin

    private val battleService: BattleService by ServiceDelegate()

    // endregion private deps


    // -------------------------------------------------------------------------------------------------------------

    // region IShaftSFXModel begin

    override val sfxData: ShaftSFXData
        get() {
            // This registry is read on every access, even when cached data is returned, so
            // battleService.world must be available whenever sfxData is read.
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            var res = getData(ShaftSFXData::class)
            // Null means nothing is cached yet, so the data is built once and stored, and later
            // reads return that same instance.
            if (res == null) {
                res = ShaftSFXData.build(effectsTexturesRegistry, initParam)
                putData(ShaftSFXData::class, res)
            }
            return res
        }

    // endregion IShaftSFXModel end


    // -------------------------------------------------------------------------------------------------------------

    // region ObjectUnloadListener begin

    override fun objectUnloaded() {
    }

    // endregion ObjectUnloadListener end

}
