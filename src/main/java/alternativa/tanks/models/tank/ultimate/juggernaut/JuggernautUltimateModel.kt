/*
 * Adds a spark and sound ultimate effect component to hull entities and plays the effect when the
 * ultimate fires. collectHullConfig takes a texture from the registry and stores the tank entity
 * on the hull object. showUltimateUsed later sends the pushed tanks to that entity, and unloading
 * releases the texture.
 */
package alternativa.tanks.models.tank.ultimate.juggernaut

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.terminator.JuggernautUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.terminator.JuggernautUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.JuggernautUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class JuggernautUltimateModel : JuggernautUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {
    /**
     * The spark texture that collectHullConfig gets here is released in objectUnloaded by the same
     * image data key.
     */
    @JvmField
    val textureResourcesRegistry: TextureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(
        configCollector: EntityConfigCollector,
        user: IGameObject,
        isLocal: Boolean,
        ultimateEnabled: Boolean
    ) {
        val initParam = getInitParam()
        val resource = textureResourcesRegistry.get(initParam.sparkImage.data)
        // Captured now because the config lambda runs later, when a different object may be
        // current.
        val currentObject = Model.currentObject
        configCollector.addConfig { tank ->
            tank.createComponent(JuggernautUltimateEffectComponent::class) {
                init(resource, initParam.activateSound.audioData)
            }
            // Store the entity as data of the hull object that was current when the config was collected
            Model.currentObject = currentObject
            // popObject is in finally so the object set above is removed even if putData throws.
            try {
                putData(BattleEntity::class, tank)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        val sparkImage = getInitParam().sparkImage
        textureResourcesRegistry.release(sparkImage.data)
    }

    override fun showUltimateUsed(tanksPushed: List<IGameObject>) {
        // Does nothing if no entity has been stored yet, that is, before the config lambda has
        // run.
        val tankEntity = getData(BattleEntity::class) ?: return
        // Each pushed game object is mapped to its tank entity, so the message lists the entities
        // in the same order as tanksPushed.
        tankEntity.send(JuggernautUltimateActivatedMessage(tanksPushed.map { it.adapt(ITankModel::class).tankEntity }))
    }
}
