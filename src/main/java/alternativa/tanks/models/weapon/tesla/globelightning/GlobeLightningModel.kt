/*
 * Links a globe lightning game object to a battle-world entity that carries a
 * GlobeLightningComponent. objectLoadedPost builds the texture animations and sounds into
 * TeslaEffectParams, hides the facility's visual object and turns off its ball explosion.
 * onPacketLoaded finds the owner's tank entity, creates the entity and stores it in the object's
 * data. shoot and explode pass server events to that stored entity as messages, and objectUnloaded
 * destroys it. These methods share state only through the object's data slots, so the later calls
 * do nothing if no entity was stored.
 */
package alternativa.tanks.models.weapon.tesla.globelightning

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.PacketLoadedListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.types.tesla.components.globelightning.GlobeLightningComponent
import alternativa.tanks.battle.weapons.types.tesla.components.globelightning.TeslaEffectParams
import alternativa.tanks.battle.weapons.types.tesla.messages.GlobeLightningExplodeMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.GlobeLightningShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.rugby.BallExplosion
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.ultimate.CommonFacilityModel
import alternativa.tanks.models.ultimate.ICommonFacility
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.GlobeLightningCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.globelightning.GlobeLightningModelBase

class GlobeLightningModel : GlobeLightningModelBase(), GlobeLightning, PacketLoadedListener,
    ObjectLoadPostListener, ObjectUnloadListener {

    private val battleService: BattleService by ServiceDelegate(BattleService::class)

    override fun onPacketLoaded() {
        // The owner id comes from the CommonFacilityModel init parameters of the same object.
        val ownerId: Long = getInitParam(Model.currentObject, CommonFacilityModel::class).ownerId
        // No tank entity for the owner: nothing to attach the globe lightning to
        val ownerEntity: BattleEntity =
            Model.currentObject.space.getObject(ownerId)?.adapt(ITankModel::class)?.tankEntity
                ?: return
        // The entity is stored with putData so that shoot, explode, objectUnloaded and the entity
        // getter can find it later.
        val entity = battleService.world.createEntity {
            it.createComponent(GlobeLightningComponent::class) {
                // This reads the TeslaEffectParams that objectLoadedPost stores. Speed and
                // check-zone radius are converted to client scale, while timePassed and
                // justCreated pass through unchanged.
                init(
                    Model.currentObject, ownerEntity, getMandatoryData(TeslaEffectParams::class),
                    getSplashParams(initParam),
                    initParam.speed.toClientScale(),
                    initParam.checkZoneRadius.toClientScale(), initParam.timePassed, initParam.justCreated
                )
            }
        }.also { putData(BattleEntity::class, it) }
        // An initial shot message is sent only when the init data holds positions. A null list
        // sends nothing.
        initParam.positions?.let {
            entity.send(
                GlobeLightningShotMessage(
                    it
                )
            )
        }
    }

    override fun objectLoadedPost() {
        // Each simplified texture resource is forced non-null, so a missing one throws here before
        // anything is stored.
        val animations = battleService.world.effectsTexturesRegistry.run {
            TeslaEffectParams(
                createTextureAnimation(get(initParam.simplifiedProjectileResource!!.data), initParam.simplifiedProjectileResource!!),
                createTextureAnimation(get(initParam.simplifiedShockWaveTexture!!.data), initParam.simplifiedShockWaveTexture!!),
                createTextureAnimation(get(initParam.simplifiedExplosionTexture!!.data), initParam.simplifiedExplosionTexture!!),
                initParam.flightSound, initParam.explosionSound, initParam.shotSound
            )
        }
        putData(TeslaEffectParams::class, animations)
        commonFacility().visualObject.visible = false
        Model.currentObject.adapt(BallExplosion::class).enabled = false
    }

    /**
     * Both radii are converted to client scale and the percent stays as it is. The impact force is
     * multiplied, so a splashImpactForce of 2 becomes 1.0e7.
     */
    private fun getSplashParams(initParams: GlobeLightningCC) = initParams.splashParams.let { inparams ->
        SplashParams(
            inparams.radiusOfMaxSplashDamage.toClientScale(),
            inparams.splashDamageRadius.toClientScale(),
            inparams.minSplashDamagePercent,
            inparams.splashImpactForce * 5e6f
        )
    }

    /**
     * If onPacketLoaded returned early because the owner had no tank, nothing is stored and the
     * call does nothing.
     */
    override fun explode(position: Vector3) {
        getData(BattleEntity::class)?.send(GlobeLightningExplodeMessage(position))
    }

    override fun shoot(positions: List<Vector3>) {
        getData(BattleEntity::class)?.send(GlobeLightningShotMessage(positions))
    }

    /**
     * The entity is removed from the battle world only if one was created for this object.
     */
    override fun objectUnloaded() {
        getData(BattleEntity::class)?.run { battleService.world.destroyEntity(this) }
    }

    /**
     * This is null until onPacketLoaded has created and stored an entity.
     */
    override val entity: BattleEntity?
        get() = getData(BattleEntity::class)

    private fun commonFacility() = Model.currentObject.adapt(ICommonFacility::class)
}
