/*
 * Adds the Dictator ultimate's visual effect to a hull's battle entity and passes activations of
 * the ultimate on to that entity. collectHullConfig gets the star, beam and wave textures from the
 * registry. It then queues a config that builds the effect component and stores the entity on the
 * hull object. showUltimateUsed reads that entity back and sends it the entities of the inspired
 * tanks. objectUnloaded releases the same three textures.
 */
package alternativa.tanks.models.tank.ultimate.dictator

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.dictator.DictatorUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.dictator.DictatorUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class DictatorUltimateModel : DictatorUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {

    @JvmField
    val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean,
                                   ultimateEnabled: Boolean) {
        val initParam = getInitParam()
        val star = textureResourcesRegistry.get(initParam.star.data)
        // Only the beam texture is requested with repeat = true; the beam and wave are requested
        // as transparent and the star is not.
        val beam = textureResourcesRegistry.get(initParam.beam.data, repeat = true, transparent = true)
        val wave = textureResourcesRegistry.get(initParam.wave.data, transparent = true)
        // Captured now because the config lambda runs later, when Model.currentObject may no
        // longer be this hull.
        val currentObject = Model.currentObject
        configCollector.addConfig { entity ->
            entity.createComponent(DictatorUltimateEffectComponent::class) {
                init(beam, star, wave, initParam.beamScale.toFloat(), initParam.secondaryBeamScale.toFloat(),
                        initParam.waveSize.toFloat())
            }
            // Store the entity as data of the hull object this config was collected for
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                // Being in finally, this runs even if putData throws.
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        val initParam = getInitParam()
        textureResourcesRegistry.release(initParam.star.data)
        textureResourcesRegistry.release(initParam.beam.data)
        textureResourcesRegistry.release(initParam.wave.data)
    }

    override fun showUltimateUsed(tanksInspired: List<IGameObject>) {
        // If the config has not run yet, getData returns null and nothing is sent.
        getData(BattleEntity::class)?.send(
                DictatorUltimateActivatedMessage(tanksInspired.map { (it.adapt(ITankModel::class)).tankEntity })
        )
    }
}
