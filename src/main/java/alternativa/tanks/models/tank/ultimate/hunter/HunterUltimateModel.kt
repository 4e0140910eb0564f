/*
 * Builds the hunter ultimate's hit effect for a hull and forwards dispel events to it. Config
 * collection loads the energy and lightning textures and creates a 3D hit sound. It also scales
 * the origin Z offset to client units and reads the delay from the hull's deferred overdrive
 * parameters. It then registers a config that adds the effect component and saves the entity as
 * hull data. A later dispel sends a message to that saved entity, and unloading the object
 * releases both textures.
 */
package alternativa.tanks.models.tank.ultimate.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.armor.components.ultimate.hunter.HunterUltimateEffectComponent
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.ultimate.DeferredOverdriveModel
import projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred.DeferredOverdriveCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.HunterUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class HunterUltimateModel : HunterUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {

    val textureResourcesRegistry = TextureResourcesRegistry()

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        val initParam = initParam
        // The energy texture is requested opaque, while the lightning texture below is
        // transparent.
        val hitEnergyTexture = textureResourcesRegistry.get(initParam.energy.data)
        val hitLightingTexture = textureResourcesRegistry.get(initParam.lightning.data, transparent = true)
        val hitSound = battleService.world.audio.createSound3D(initParam.hitSound.audioData)
        val originPointOffset = initParam.originPointZOffset.toClientScale()

        // Captures the hull that is current now, because the config lambda runs later when another
        // object may be current.
        val hull = Model.currentObject
        // The delay comes from the same hull's DeferredOverdriveModel parameters and is handed to
        // the effect component.
        val deferredOverdriveModelCC = getInitParam(hull, DeferredOverdriveModel::class)
        val delayMs = deferredOverdriveModelCC.delayMs
        configCollector.addConfig { entity ->
            entity.createComponent(HunterUltimateEffectComponent::class) {
                init(hitEnergyTexture, hitLightingTexture, hitSound, originPointOffset, delayMs)
            }
            // Store the entity on the hull object, not on whatever object is current when the config runs
            Model.setCurrentObject(hull)
            // The finally block pops the pushed hull even if putData throws, keeping the
            // current-object stack balanced.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        val initParam = initParam
        // Releases the same two texture resources that collectHullConfig fetched.
        textureResourcesRegistry.release(initParam.energy.data)
        textureResourcesRegistry.release(initParam.lightning.data)
    }

    override fun dispel(lightingPoints: List<Vector3>) {
        // Unlike the null-safe sends elsewhere, this requires that the config lambda has already
        // stored the entity.
        getMandatoryData(BattleEntity::class).send(HunterUltimateDispelMessage(lightingPoints))
    }
}
