/*
 * Provides the ricochet effect data for the loaded object, building it lazily and caching it. The
 * first read of sfxData builds it from initParam with the battle world's effect texture registry
 * and stores it with putData; later reads return the stored instance. objectUnloaded does nothing,
 * so close is not called on the cached data here.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.tanks.battle.BattleService
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet.RicochetSFXModelBase

/**
 * Model for ricochet gun tank part SFX data
 */
class RicochetSFXModel : RicochetSFXModelBase(), ObjectUnloadListener, IRicochetSFXModel {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override val sfxData: RicochetSFXData
        get() {
            // The registry is read on every access, even when the data is already cached, so the
            // battle world must be available.
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            var data = getData(RicochetSFXData::class)
            if (data == null) {
                data = RicochetSFXData.build(effectsTexturesRegistry, initParam)
                putData(RicochetSFXData::class, data)
            }
            return data
        }

    override fun objectUnloaded() {
        // Nothing to do
    }

}
