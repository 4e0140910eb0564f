/*
 * Wires the hornet ultimate's effect into a tank hull and relays radar on and off events to it.
 * Collecting the hull config loads the ring texture and registers a config that gives the tank
 * entity an effect component set up with that texture, two sounds and the enabled flag. When the
 * tank entity is created it is kept as object data. The radar handlers send activate or deactivate
 * messages to that stored entity.
 */
package alternativa.tanks.models.tank.ultimate.hornet

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.hornet.HornetUltimateActivated
import alternativa.tanks.battle.armor.components.ultimate.hornet.HornetUltimateDeactivated
import alternativa.tanks.battle.armor.components.ultimate.hornet.HornetUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class HornetUltimateModel : HornetUltimateModelBase(), HullConfigProvider, TankEntityCreationListener {

    val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        val initParam = initParam
        // Loaded once, outside the lambda, so every entity built from this config gets the same
        // transparent ring texture.
        val ringTexture = textureResourcesRegistry.get(initParam.ring.data, transparent = true)
        configCollector.addConfig { entity ->
            entity.createComponent(HornetUltimateEffectComponent::class) {
                init(ringTexture, initParam.effectStartSound.audioData, initParam.sonarSound.audioData, initParam.effectEnabled)
            }
        }
    }

    override fun showUltimateRadarIsTurnedOff() {
        // Before onTankEntityCreated has stored an entity, getData yields null and the message is
        // skipped.
        getData(BattleEntity::class)?.send(HornetUltimateDeactivated)
    }

    override fun showUltimateRadarIsTurnedOn() {
        getData(BattleEntity::class)?.send(HornetUltimateActivated)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Keeps the entity in this object's data so the two radar handlers can reach it.
        putData(BattleEntity::class, tank)
    }
}
