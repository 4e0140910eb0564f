/*
 * Builds the Paladin aura visual effect for a hull and passes aura events on to it. During hull
 * config collection it takes textures from its own registry and reads the sounds. It then
 * registers a config that, once the battle entity exists, creates the effect component and stores
 * that entity as object data. The cover, uncover, on and off callbacks look up the stored entity,
 * so they act only after the config has run. Unloading the object releases the textures taken
 * here.
 */
package alternativa.tanks.models.tank.ultimate.paladin

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.paladin.AuraCover
import alternativa.tanks.battle.armor.components.ultimate.paladin.AuraOff
import alternativa.tanks.battle.armor.components.ultimate.paladin.AuraOn
import alternativa.tanks.battle.armor.components.ultimate.paladin.AuraUncover
import alternativa.tanks.battle.armor.components.ultimate.paladin.PaladinAuraVisualEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin.PaladinAuraVisualModelBase
import tanks.material.paint.TextureResourcesRegistry

class PaladinAuraVisualModel: PaladinAuraVisualModelBase(), HullConfigProvider, ObjectUnloadListener {

    /**
     * Each get from this registry is paired with a release of the same data in objectUnloaded.
     */
    val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        val heart = textureResourcesRegistry.get(initParam.heart.data)
        val shine = textureResourcesRegistry.get(initParam.shine.data)
        val auraOnSound = initParam.auraOnSound.audioData
        val auraLoopSound = initParam.auraLoopSound.audioData
        val auraOffSound = initParam.auraOffSound.audioData

        // Captured now because the config lambda runs later, when the model's current object may
        // be a different one.
        val currentObject = currentObject
        // Only the ray textures are requested with repeat enabled.
        val blueRay = textureResourcesRegistry.get(initParam.blueRay.data, repeat = true)
        val redRay = textureResourcesRegistry.get(initParam.redRay.data, repeat = true)
        configCollector.addConfig { entity: BattleEntity ->
            entity.createComponent(PaladinAuraVisualEffectComponent::class) {
                init(heart, shine, auraOnSound, auraLoopSound, auraOffSound, blueRay, redRay)
            }
            // Store the entity as data of the object this config was collected for
            setCurrentObject(currentObject)
            // The finally block pops the object set above even if putData throws, which keeps the
            // object stack balanced.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                popObject()
            }
        }
    }

    override fun objectUnloaded() {
        textureResourcesRegistry.release(initParam.heart.data)
        textureResourcesRegistry.release(initParam.shine.data)
        textureResourcesRegistry.release(initParam.blueRay.data)
        textureResourcesRegistry.release(initParam.redRay.data)
    }

    override fun coverTank(tankId: Long) {
        // The safe call drops the event if no entity has been stored yet.
        getData(BattleEntity::class)?.send(AuraCover(tankId))
    }

    override fun turnAuraOn() {
        getData(BattleEntity::class)?.send(AuraOn)
    }

    override fun turnAuraOff() {
        getData(BattleEntity::class)?.send(AuraOff)
    }

    override fun uncoverTank(tankId: Long) {
        getData(BattleEntity::class)?.send(AuraUncover(tankId))
    }
}
