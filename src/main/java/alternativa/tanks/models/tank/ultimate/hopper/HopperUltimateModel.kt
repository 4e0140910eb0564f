/*
 * Adds the Hopper ultimate's wave effect and jump behaviour to a hull's battle entity.
 * collectHullConfig gets one wave texture and queues a config that creates two components. The
 * effect component gets the texture, wave size and activation sound, and HopperUltimateComponent
 * gets the whole init param. The entity is stored on the hull object so that showUltimateUsed can
 * later send it messages. objectUnloaded releases the wave texture.
 */
package alternativa.tanks.models.tank.ultimate.hopper

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperJumpMessage
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperUltimateComponent
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class HopperUltimateModel : HopperUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {

    @JvmField
    val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean,
                                   ultimateEnabled: Boolean) {
        val initParam = getInitParam()
        val wave = textureResourcesRegistry.get(initParam.wave.data, transparent = true)
        // Kept for the lambda, which may run after the current object has changed.
        val currentObject = Model.currentObject
        configCollector.addConfig { entity ->
            entity.createComponent(HopperUltimateEffectComponent::class) {
                init(wave, initParam.waveSize.toFloat(), initParam.activationSound.audioData)
            }
            entity.createComponent(HopperUltimateComponent::class) {
                init(initParam)
            }
            // Store the entity as data of the hull object this config was collected for
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        textureResourcesRegistry.release(getInitParam().wave.data)
    }

    override fun showUltimateUsed() {
        // Does nothing when no entity has been stored yet. Otherwise the activation message is
        // sent before the jump message.
        getData(BattleEntity::class)?.run {
            send(HopperUltimateActivatedMessage)
            send(HopperJumpMessage)
        }
    }
}
