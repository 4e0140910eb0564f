/*
 * Drives the Mammoth ultimate's field effect. Collecting the hull config loads three textures and
 * seven sounds into an effect component and stores the tank entity on the hull object.
 * activateField and deactivateField send start and stop messages to that entity and add or remove
 * a check zone keyed by the current object. damageByField reports each enemy hit by the field, and
 * unloading releases the three textures.
 */
package alternativa.tanks.models.tank.ultimate.mammoth

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.mammoth.MammothUltimateEffectComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.MammothUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class MammothUltimateModel : MammothUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {
    /**
     * The heart, shine and sparkles textures that collectHullConfig gets here are released by the
     * same data keys in objectUnloaded.
     */
    @JvmField
    val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(
        configCollector: EntityConfigCollector,
        user: IGameObject,
        isLocal: Boolean,
        ultimateEnabled: Boolean
    ) {
        // All resources are resolved here, so the lambda captures ready values instead of reading
        // the init params when it runs.
        val initParam = getInitParam()
        val heart = textureResourcesRegistry.get(initParam.heart.data)
        val shine = textureResourcesRegistry.get(initParam.shine.data)
        val sparkles = textureResourcesRegistry.get(initParam.sparkles.data)
        val startSound = initParam.effectStartSound.audioData
        val loopSound = initParam.effectLoopSound.audioData
        val stopSound = initParam.effectStopSound.audioData
        val sparksSound1 = initParam.effectSparks1Sound.audioData
        val sparksSound2 = initParam.effectSparks2Sound.audioData
        val sparksSound3 = initParam.effectSparks3Sound.audioData
        val sparksSound4 = initParam.effectSparks4Sound.audioData

        // Kept for the lambda, which runs later and must put the entity on this hull object rather
        // than on whatever object is current then.
        val currentObject = Model.currentObject
        configCollector.addConfig { tank ->
            tank.createComponent(MammothUltimateEffectComponent::class) {
                // The four spark sounds are passed as a single list in the fixed order 1 to 4.
                init(
                    heart,
                    shine,
                    sparkles,
                    startSound,
                    loopSound,
                    stopSound,
                    listOf(sparksSound1, sparksSound2, sparksSound3, sparksSound4)
                )
            }
            // Store the entity as data of the hull object that was current when the config was collected
            Model.currentObject = currentObject
            // finally makes popObject run even when putData throws, so the object set above does
            // not stay current.
            try {
                putData(BattleEntity::class, tank)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        val initParam = getInitParam()
        textureResourcesRegistry.release(initParam.heart.data)
        textureResourcesRegistry.release(initParam.shine.data)
        textureResourcesRegistry.release(initParam.sparkles.data)
    }

    override fun activateField() {
        // Relies on the entity stored by the config lambda, so the hull config must have been
        // collected and applied before this is called.
        val battleEntity = getMandatoryData(BattleEntity::class)
        battleEntity.send(MammothUltimateActivatedMessage())
        val battleFacilities = Model.currentObject.space.rootObject.adapt(BattleFacilities::class)
        // The zone is registered under the current object with effectRadius from the init params,
        // and removeCheckZone in deactivateField uses the same object as its key.
        battleFacilities.addCheckZone(Model.currentObject, getInitParam().effectRadius, false) {
            // Each time it is called, this lambda reads the hull position through the entity's
            // skin component, so it returns where the tank is at that moment.
            val hullSkinComponent = battleEntity.getComponent(HullSkinComponent::class)
            val skin = hullSkinComponent.skin
            val hull = skin.hull
            hull.position
        }
    }

    override fun damageByField(enemyId: Long) {
        // If the id is not found in the space, the call ends without sending a message.
        val gameObject = Model.currentObject.space.getObject(enemyId) ?: return
        val battleEntity = getMandatoryData(BattleEntity::class)
        val tankModel = gameObject.adapt(ITankModel::class)
        val tankEntity = tankModel.tankEntity
        // The victim is the enemy's tank entity, and the message goes to this Mammoth's own
        // entity.
        battleEntity.send(MammothUltimateATFieldDamageMessage(tankEntity))
    }

    override fun deactivateField() {
        // As in activateField, the message is sent before the check zone is changed.
        getMandatoryData(BattleEntity::class).send(MammothUltimateDeactivatedMessage())
        val battleFacilities = Model.currentObject.space.rootObject.adapt(BattleFacilities::class)
        battleFacilities.removeCheckZone(Model.currentObject)
    }
}
