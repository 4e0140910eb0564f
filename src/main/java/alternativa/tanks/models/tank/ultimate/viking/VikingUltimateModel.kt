/*
 * Sets up the Viking ultimate effect on a hull and passes activation and deactivation on to it.
 * Collecting the hull config takes flame and smoke textures from the registry. It then registers a
 * config that creates the effect component with those textures and three sounds, and stores the
 * entity on the object captured at collection time. The activation callbacks message that stored
 * entity, and unloading releases both textures.
 */
package alternativa.tanks.models.tank.ultimate.viking

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.viking.VikingUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.viking.VikingUltimateDeactivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.viking.VikingUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class VikingUltimateModel : VikingUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {

    val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        val cc = initParam
        val flame = textureResourcesRegistry.get(cc.flame.data)
        val smoke = textureResourcesRegistry.get(cc.smoke.data)

        // Read before the lambda so the entity is stored on the collecting object and not on
        // whatever object is current when the lambda runs.
        val currentObject = currentObject
        configCollector.addConfig { entity: BattleEntity ->
            entity.createComponent(VikingUltimateEffectComponent::class) {
                init(flame, smoke, cc.effectStartSound.audioData, cc.effectSound.audioData, cc.effectEndSound.audioData)
            }

            // Store the entity as data of the object this config was collected for
            setCurrentObject(currentObject)
            try {
                putData(BattleEntity::class, entity)
            } finally {
                popObject()
            }
        }
    }

    /**
     * Uses the mandatory lookup rather than a null-safe one, so it relies on the config lambda
     * having stored the entity before activation.
     */
    override fun effectActivated() {
        getMandatoryData(BattleEntity::class).send(VikingUltimateActivatedMessage())
    }

    override fun effectDeactivated() {
        getMandatoryData(BattleEntity::class).send(VikingUltimateDeactivatedMessage())
    }

    /**
     * Releases the two textures taken in collectHullConfig. The sounds were never taken from the
     * registry.
     */
    override fun objectUnloaded() {
        textureResourcesRegistry.release(initParam.flame.data)
        textureResourcesRegistry.release(initParam.smoke.data)
    }
}
