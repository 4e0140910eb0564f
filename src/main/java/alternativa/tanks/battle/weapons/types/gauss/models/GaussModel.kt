/*
 * Connects a Gauss weapon object to the client battle entity that represents it. When a tank's
 * weapon config is collected, the class adds config functions to the collector: common turret
 * visuals, the shared Gauss config with its shell add-ons, and, for the local player only, HUD,
 * double-tap, fire-mode and model-component configs. A final config stores the created
 * BattleEntity as data on the weapon object. Later server commands (shots, power shot, antenna)
 * fetch that stored entity and forward messages to it, and do nothing while no entity is stored.
 * objectLoaded rescales initParam in place, and the same initParam is then handed to the configs.
 */
package alternativa.tanks.battle.weapons.types.gauss.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.raycastshell.RemoteShellHitDetector
import alternativa.tanks.battle.weapons.types.gauss.CommonGaussConfig
import alternativa.tanks.battle.weapons.types.gauss.LocalGaussConfig
import alternativa.tanks.battle.weapons.types.gauss.components.GaussModelComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussShellModelComponent
import alternativa.tanks.battle.weapons.types.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class GaussModel : GaussModelBase(), ObjectLoadListener, WeaponConfigProvider {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()
    /**
     * Resolved anew on every access from the current world's game mode, so it always reads the
     * registry of the battle that is running now.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Rescales initParam fields in place, with no guard against a repeat: a second call would
     * convert distances and speed again and multiply kickback and impact by 5e6f a second time.
     */
    override fun objectLoaded() {
        with(initParam) {
            primaryShellRadius = toClientScale(primaryShellRadius)
            primaryShellSpeed = toClientScale(primaryShellSpeed)
            shotRange = toClientScale(shotRange)
            aimedShotKickback *= 5e6f
            aimedShotImpact *= 5e6f
        }
    }

    /**
     * Configs are added in a fixed order: visuals, common Gauss, then the local-only ones, and the
     * entity binding last. parentObject is captured now because the binding lambda runs later,
     * when the current object may be a different one. For the local tank, the Redux store is also
     * told that Gauss is the current weapon.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val parentObject = getCurrentObject()
        configCollector.addConfig(getCommonTurretVisualConfig(user, parentObject))

        configCollector.addConfig(getCommonGaussConfig(isLocal))
        if (isLocal) {
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Gauss))
            configCollector.addConfig(getLocalGaussConfig())
            configCollector.addConfig(getLocalGaussModelConfig())
        }

        // Binds the battle entity to this weapon object so commands can reach it
        configCollector.addConfig { entity: BattleEntity ->
            setCurrentObject(parentObject)
            // Data can only be attached while the object is current, and the finally block pops it
            // even if putData throws, so the object context stays balanced.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                popObject()
            }
        }
    }

    private fun getCommonGaussConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        // The shell add-ons from getAdditionalShellConfig go in with the sound, common, weakening
        // and init data, so local and remote entities share one Gauss setup.
        return CommonGaussConfig(
                getCurrentObject().adapt(GaussSfx::class).loadSfxData(),
                getCurrentObject().adapt(IWeaponCommonModel::class).commonData,
                getCurrentObject().adapt(IWeaponWeakeningModel::class).distanceWeakening,
                initParam,
                getAdditionalShellConfig(isLocal),
                isLocal
        )
    }

    private fun getLocalGaussConfig(): (BattleEntity) -> Unit {
        // Joins the local Gauss config with the generic HUD and camera config through the plus
        // operator, so they run as one config.
        val config = LocalGaussConfig(
                gateway,
                getCurrentObject().adapt(IWeaponCommonModel::class).commonData,
                initParam,
                getCurrentObject().adapt(IShotModel::class).characteristics.reloadTimeMs,
                getCurrentObject().adapt(IWeaponWeakeningModel::class).distanceWeakening,
                getCurrentObject().adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                getCurrentObject().adapt(AimAssist::class).aimAssistSettings
        ) + GenericWeaponHudAndCameraConfig(
                battleHudService,
                gateway.store.state.settings.gameSettings,
                gateway.store.state.settings.controlsSettings,
                internalControlSettings)
        // Control settings are read from the store only while this config is built, so the
        // double-tap choice is fixed for the entity created from it.
        val controlsSettings = gateway.store.state.settings.controlsSettings
        val withDoubleTap = if (controlsSettings.fireOnDoubleTap) {
            config + DoubleTapWeaponConfig(
                    battleHudService,
                    gateway.store.state.settings.controlsSettings,
                    internalControlSettings
            )
        } else {
            config
        }
        // The fire-mode config is always appended last, after the optional double-tap one.
        return withDoubleTap + getFireConfig()
    }

    private fun getFireConfig(): (BattleEntity) -> Unit {
        val fireControls = gateway.store.state.settings.controlsSettings
        // With autoFire on, firing toggles; otherwise a manual-fire config is used.
        if (fireControls.autoFire) {
            return ToggleFireWeaponConfig(battleHudService)
        }
        return ManualFireWeaponConfig(battleHudService)
    }

    /**
     * Collects component installers and returns one lambda that runs them in insertion order. For
     * example, a remote tank with splash params and the remote-hit model gets a splash impact
     * source and a RemoteShellHitDetector, but no GaussShellModelComponent.
     */
    private fun getAdditionalShellConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val configs = ArrayList<(BattleEntity) -> Unit>()

        val splashParams = getCurrentObject().adapt(Splash::class).splashParams
        if (splashParams != null) {
            val distanceWeakening = getCurrentObject().adapt(IWeaponWeakeningModel::class).distanceWeakening
            configs.add { e ->
                e.createComponent(RaycastShellSplashImpactSource::class) {
                    init(splashParams, distanceWeakening)
                }
            }
        }
        if (isLocal) {
            // The object is captured here because the installer runs later, outside this object's
            // context.
            val obj = getCurrentObject()
            configs.add {
                it.createComponent(GaussShellModelComponent::class) {
                    init(obj, this@GaussModel.server)
                }
            }
        }
        if (getCurrentObject().hasModel(RemoteShellHitServerInterface::class)) {
            val remoteHitServer = getCurrentObject().adapt(RemoteShellHitServerInterface::class)
            configs.add {
                it.createComponent(RemoteShellHitDetector::class) {
                    // The detector is told whether splash is configured, based on the same
                    // nullable splashParams checked above.
                    init(remoteHitServer, splashParams != null)
                }
            }
        }

        return {
            configs.forEach { config ->
                config(it)
            }
        }
    }

    /**
     * Installs GaussModelComponent only for the local tank, bound to the object that was current
     * at collection time and to this model's server.
     */
    private fun getLocalGaussModelConfig(): (BattleEntity) -> Unit {
        val obj = getCurrentObject()
        return {
            it.createComponent(GaussModelComponent::class) {
                init(obj, this@GaussModel.server)
            }
        }
    }

    companion object {
        /**
         * Barrel index 0 is used for every shot and muzzle lookup in this class.
         */
        private const val SINGLE_BARREL: Byte = 0.toByte()
        /**
         * Scratch vectors live in the companion, so every GaussModel instance and every call
         * shares them.
         */
        private val direction = Vector3()
        private val globalHitPoint = Vector3()
    }

    override fun dummyShot() {
        // Sends only the shot message without creating a shell, and does nothing if no entity has
        // been bound yet.
        val entity = getData(BattleEntity::class) ?: return
        entity.send(ShotMessage.get(SINGLE_BARREL))
    }

    override fun primaryShot(shotId: Int, shotDirection: Vector3) {
        val entity = getData(BattleEntity::class) ?: return
        // The shot message goes first, then the shell is created with the server-issued shotId and
        // the direction as given.
        entity.send(ShotMessage.get(SINGLE_BARREL))

        val message = CreateShellMessage.get(shotId, SINGLE_BARREL, shotDirection)
        entity.send(message)
    }

    override fun secondaryHitTargetCommand(target: IGameObject, relativeHitPoint: Vector3) {
        val entity = getData(BattleEntity::class) ?: return

        // Ends silently when the target is not registered on the field, so no power shot is shown
        // for it.
        val targetTank = tanksOnField.getTank(target.id) ?: return

        entity.getComponent(GunParamsCalculator::class).getLocalMuzzlePosition(SINGLE_BARREL, direction)
        // Turns the hit point from the target tank's local frame into world space in
        // globalHitPoint, and the message carries both forms.
        BattleUtils.transformLocalPointToWorld(targetTank, relativeHitPoint, globalHitPoint)

        entity.send(GaussPowerShotMessage(
                targetTank,
                relativeHitPoint,
                globalHitPoint
        ))
    }

    override fun riseAntenna() {
        // Raising the antenna starts aiming on the entity; lowering it (below) stops it.
        getData(BattleEntity::class)?.send(StartAimingMessage)
    }

    override fun lowerAntenna() {
        getData(BattleEntity::class)?.send(StopAimingMessage)
    }
}
