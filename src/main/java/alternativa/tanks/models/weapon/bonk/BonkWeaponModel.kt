/*
 * Connects a server-side Bonk weapon object to its client battle entity. While the entity is
 * assembled, collectWeaponConfig gathers config functions: common visual, Bonk and turret configs,
 * plus HUD, control, fire and LocalBonkComponent setup for the local player only. A last config
 * stores the BattleEntity as data of this weapon object. Later server callbacks look that entity
 * up and forward messages to it, and they are skipped while no entity is stored. The send* methods
 * pass the local component's events back to the server, and tank hit points are converted between
 * body-local and world coordinates through two shared scratch vectors.
 */
package alternativa.tanks.models.weapon.bonk

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.bonk.BonkSfxData
import alternativa.tanks.battle.weapons.types.bonk.CommonBonkConfig
import alternativa.tanks.battle.weapons.types.bonk.FixedTurretConfig
import alternativa.tanks.battle.weapons.types.bonk.LocalBonkConfig
import alternativa.tanks.battle.weapons.types.bonk.components.BonkServerInterface
import alternativa.tanks.battle.weapons.types.bonk.components.LocalBonkComponent
import alternativa.tanks.battle.weapons.types.bonk.components.ReconfigureBonkMessage
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkPreChargingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.getTurretDescriptor
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk.BonkWeaponModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

/**
 * Implements BonkServerInterface so that LocalBonkComponent, which is given this object adapted to
 * that interface, reports charging and hits through the send* methods below.
 */
class BonkWeaponModel : BonkWeaponModelBase(), ObjectLoadListener, BonkServerInterface, WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)
    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    /**
     * Resolved again on every access from the current battle world's game mode rather than cached.
     */
    private val tanksOnField: TanksOnFieldRegistry get() = battleService.world.baseGameMode.tanksOnField
    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)

    override fun objectLoaded() {
        // Both offsets are overwritten in place, so this conversion must run exactly once per
        // loaded object or the values would be scaled again.
        initParam.maxHitPointUpOffset = initParam.maxHitPointUpOffset.toClientScale()
        initParam.maxHitPointDownOffset = initParam.maxHitPointDownOffset.toClientScale()
    }

    /**
     * Configs are added in a fixed order: shared visuals, common Bonk data and the fixed turret,
     * then the local-only extras, and the entity-storing step last.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, currentObject))
        configCollector.addConfig(getCommonBonkConfig(isLocal))
        configCollector.addConfig(FixedTurretConfig(getTurretDescriptor(currentObject)))
        if (isLocal) {
            // The redux store learns the current weapon only when the local player's tank is
            // built.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Bonk))
            configCollector.addConfig(getLocalBonkConfig())
            configCollector.addConfig(getLocalBonkModelConfig())
        }
        // Captured now because the lambda runs later, when Model.currentObject may refer to
        // another object.
        val currentObject = currentObject
        // Stores the battle entity as data of this weapon object
        configCollector.addConfig { entity ->
            Model.currentObject = currentObject
            // popObject sits in finally so the previous current object is restored even if putData
            // throws.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Reads everything through adapters on the current object, so it must be called while this
     * weapon object is current.
     */
    private fun getCommonBonkConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val tr = battleService.world.effectsTexturesRegistry
        val data = BonkSfxData.build(tr, initParam)
        val commonData = currentObject.adapt(IWeaponCommonModel::class).commonData

        val weakeningModel = currentObject.adapt(IWeaponWeakeningModel::class)
        val distanceWeakening = weakeningModel.distanceWeakening
        // The non-null assertion throws if the splash model has no parameters for this weapon.
        val splashParams = currentObject.adapt(Splash::class).splashParams!!
        val reloadTimeMs = currentObject.adapt(IShotModel::class).characteristics.reloadTimeMs
        return CommonBonkConfig(
            initParam,
            data,
            commonData,
            distanceWeakening,
            splashParams,
            reloadTimeMs
        )
    }

    /**
     * Configs are combined with + into one function. The double-tap config is added only when
     * fireOnDoubleTap is set in the store's control settings at build time, and the manual fire
     * config is appended last.
     */
    private fun getLocalBonkConfig(): (BattleEntity) -> Unit {
        var config = LocalBonkConfig(
            initParam,
            currentObject.adapt(IShotModel::class).characteristics.reloadTimeMs,
            currentObject.adapt(IWeaponCommonModel::class).commonData
        ) + GenericWeaponHudAndCameraConfig(
            battleHudService,
            gateway.store.state.settings.gameSettings,
            gateway.store.state.settings.controlsSettings,
            internalControlSettings
        )
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config += DoubleTapWeaponConfig(
                battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings
            )
        }
        config += getFireConfig()
        return config
    }

    private fun getLocalBonkModelConfig(): (BattleEntity) -> Unit {
        // Captured so the component is bound to this weapon object, not to whatever object is
        // current when the entity is created.
        val targetRef = currentObject
        return { e ->
            e.createComponent(LocalBonkComponent::class) {
                init(
                    targetRef.adapt(
                        BonkServerInterface::class
                    )
                )
            }
        }
    }

    private fun getFireConfig(): ManualFireWeaponConfig {
        return ManualFireWeaponConfig(battleHudService)
    }

    override fun preCharge() {
        // Server callback. The pre-charging message reaches the entity only after
        // collectWeaponConfig's storing step has run.
        getData(BattleEntity::class)?.send(BonkPreChargingMessage)
    }

    override fun reconfigureWeapon(
        chargingTimeMs: Int,
        chargingHoldingTimeMs: Int,
        risingTimeMs: Int,
        risingHoldingTimeMs: Int
    ) {
        // Passes the server's four timing values to the entity unchanged, in the same order.
        getData(BattleEntity::class)
            ?.send(
                ReconfigureBonkMessage(
                    chargingTimeMs,
                    chargingHoldingTimeMs,
                    risingTimeMs,
                    risingHoldingTimeMs
                )
            )
    }

    override fun staticHit(hitPoint: Vector3) {
        getData(BattleEntity::class)
            ?.send(StaticHitMessage.get(hitPoint, Vector3.Companion.ZERO, 0f))
    }

    override fun tankHit(target: IGameObject, hitPointLocal: Vector3, directionWorld: Vector3) {
        // The hit is dropped if no entity is stored or the target tank is not registered on the
        // field. Otherwise the local hit point is turned into world space using the target's
        // physics body.
        getData(BattleEntity::class)?.let { mineEntity ->
            tanksOnField.getTank(target.id)?.let {
                it.getComponent(TankPhysicsComponent::class)
                    .body.localToGlobal(hitPointLocal, globalHitPoint)
                // globalHitPoint is shared scratch space and is overwritten by the next tankHit
                // call.
                mineEntity.send(TankHitMessage.get(globalHitPoint, directionWorld, 0f, it))
            }
        }
    }

    override fun sendPreCharge(time: Int) {
        server.preCharge(time)
    }

    override fun sendCharge(time: Int) {
        server.charge(time)
    }

    override fun sendStaticHit(time: Int, hitPosition: Vector3) {
        server.staticHit(time, hitPosition)
    }

    override fun sendTankHit(time: Int, hitPosition: Vector3, hitDirection: Vector3, targetBody: Body) {
        // Computes the body-local point into the shared localHitPoint, so the server receives both
        // the world and local positions plus the body's current position.
        targetBody.globalToLocal(hitPosition, localHitPoint)
        (targetBody.data as BattleEntity?)?.let {
            server.tankHit(time, hitPosition, localHitPoint, hitDirection, it.getUser(), targetBody.state.position)
        }
    }

    override fun sendDummyHit(time: Int) {
        server.dummyHit(time)
    }

    companion object {
        /**
         * Scratch vectors shared by every instance, so their contents are valid only until the
         * next hit conversion.
         */
        private val localHitPoint = Vector3()
        private val globalHitPoint = Vector3()
    }
}
