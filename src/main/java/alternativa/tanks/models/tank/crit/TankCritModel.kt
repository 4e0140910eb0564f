/*
 * Prepares critical-hit effect data and relays critical-hit events to the tank entity. When the
 * object loads, build turns initParam into CriticalHitSFXData and stores it. collectTankConfig
 * later reads that data as mandatory, so loading must happen first, and each entity built from the
 * config gets a CriticalHitEffectComponent initialised with it. onTankEntityCreated stores the
 * tank entity, and crit sends its message to that entity.
 */
package alternativa.tanks.models.tank.crit

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.getData
import alternativa.client.model.getMandatoryData
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.weapons.types.smoky.components.CriticalHitEffectComponent
import alternativa.tanks.battle.weapons.types.smoky.messages.CriticalHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.user.crit.TankCritCC
import projects.tanks.multiplatform.battlefield.models.user.crit.TankCritModelBase

class TankCritModel : TankCritModelBase(), TankEntityCreationListener, ObjectLoadListener, TankConfigProvider {
    private val battleService: BattleService by ServiceDelegate()

    override fun objectLoaded() {
        val data = build(initParam)
        putData(data)
    }

    fun build(cc: TankCritCC): CriticalHitSFXData {
        // The animation's textures come from the battle world's registry, looked up by the texture
        // resource's data.
        val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
        return CriticalHitSFXData(
                createTextureAnimation(effectsTexturesRegistry[cc.criticalHitTexture.data], cc.criticalHitTexture),
                cc.criticalHitSize
        )
    }

    override fun crit() {
        // Until a tank entity has been stored, getData yields null and the message is simply not
        // sent.
        getData<BattleEntity>()?.send(CriticalHitMessage)
    }

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // Read once per config collection, so every entity built from this config receives the
        // same data reference.
        val mandatoryData = getMandatoryData<CriticalHitSFXData>()
        configCollector.addConfig {
            entity -> entity.createComponent<CriticalHitEffectComponent>{
                init(mandatoryData)
            }
        }
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(tank)
    }
}
