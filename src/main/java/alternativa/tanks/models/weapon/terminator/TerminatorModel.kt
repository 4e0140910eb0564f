/*
 * Connects a Terminator turret model to battle entities. On load it converts the secondary rocket
 * settings to client scale. When a tank is assembled it adds a chain of entity configs: turret
 * visuals, shared Terminator setup, local-only HUD and fire handling, a link from the weapon
 * object to the tank entity, and the laser pointer. Remote server callbacks for the primary gun
 * and rocket launchers become messages sent to the shooter's tank entity. Local guided-rocket
 * shots go to the entity stored as this object's data, which is set either by the collected config
 * or by onTankEntityCreated.
 */
package alternativa.tanks.models.weapon.terminator

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.NullGameObject
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketModelComponent
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.CommonTerminatorConfig
import alternativa.tanks.battle.weapons.types.terminator.LocalTerminatorConfig
import alternativa.tanks.battle.weapons.types.terminator.messages.CloseRocketLaunchersMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryRemoteShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.tankEntityOrNull
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.laser.LaserPointer
import alternativa.tanks.models.weapon.railgun.IRailgunSFXModel
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfx
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.terminator.sfx.ITerminatorSFXModel
import alternativa.tanks.models.weapons.shell.TargetShellWeaponListener
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.Unit
import kotlin.reflect.KClass
import kotlin.text.Regex
import kotlin.text.RegexOption

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorModelBase
import projects.tanks.resources.model.IObject3DS

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class TerminatorModel : TerminatorModelBase(), WeaponConfigProvider, TargetShellWeaponListener, TankEntityCreationListener, ObjectLoadListener {
    /**
     * Reused by every remote primary shot. It is cleared before and after each use, so hit points
     * never carry over from one call to the next.
     */
    val remoteShotResult = RailgunRemoteShotResult()

    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
    private val battleService by ServiceDelegate(BattleService::class, null)
    private val battleHudService by ServiceDelegate(BattleHudService::class, null)
    private val internalControlSettings by ServiceDelegate(InternalControlSettings::class, null)

    /**
     * Resolved through the battle world's base game mode on every access, so it always reflects
     * the current world rather than a cached registry.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * The values are overwritten in place, so they are in client units only after this runs, and
     * any repeated call would scale them again.
     */
    override fun objectLoaded() {
        val secondaryConfig = initParam.secondaryCC
        secondaryConfig.minSpeed = toClientScale(secondaryConfig.minSpeed)
        secondaryConfig.maxSpeed = toClientScale(secondaryConfig.maxSpeed)
        secondaryConfig.shellRadius = toClientScale(secondaryConfig.shellRadius)
        secondaryConfig.shotRange = toClientScale(secondaryConfig.shotRange)
    }

    /**
     * Configs are added in a fixed order: visuals, common Terminator config, then local-only
     * configs. A local tank also tells the Redux store that the current weapon is the Terminator.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, currentObject))
        configCollector.addConfig(getCommonTerminatorConfig(isLocal));
        if (isLocal) {
            configCollector.addConfig(getLocalTerminatorConfig());
            configCollector.addConfig(getLocalTerminatorModelConfig());
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Terminator))
        }
        // Captured now because the lambda runs later, when the model's current object may be a
        // different one.
        val weaponObject = currentObject
        // Stores the tank entity as data of the weapon object
        configCollector.addConfig { entity: BattleEntity ->
            Model.currentObject = weaponObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
        currentObject.event(LaserPointer::class).collectLaserPointerConfig(configCollector, isLocal)
    }

    /**
     * Built from the Redux settings as they are at this moment: the local Terminator setup, then
     * HUD and camera handling, then optional double-tap firing, then the fire mode. The plus
     * operator chains each step onto the config.
     */
    private fun getLocalTerminatorConfig(): Function1<BattleEntity, Unit> {
        var config: Function1<BattleEntity, Unit> = LocalTerminatorConfig(
                gateway,
                currentObject.adapt(IWeaponCommonModel::class).commonData,
                initParam,
                currentObject.adapt(IShotModel::class).characteristics,
                currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                currentObject.adapt(AimAssist::class).aimAssistSettings
        )
        config += GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings);
        // Double-tap handling is attached only if the setting is on when the config is built.
        if(gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config += DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings,internalControlSettings);
        }
        config += getFireConfig()
        return config
    }

    /**
     * The autoFire setting chooses toggle firing; otherwise fire is manual.
     */
    private fun getFireConfig() : Function1<BattleEntity, Unit> {
        return if(gateway.store.state.settings.controlsSettings.autoFire) {
            ToggleFireWeaponConfig(battleHudService);
        } else {
            ManualFireWeaponConfig(battleHudService);
        }
    }

    private fun getCommonTerminatorConfig(isLocal: Boolean): Function1<BattleEntity, Unit> {
        val gameObject = currentObject
        val splashParams = currentObject.adapt(Splash::class).splashParams
        // Takes the first object in the 3DS resource whose name matches SHELL_REGEX. first()
        // throws if no name matches, and the cast fails if that object is not a Mesh.
        val mesh = currentObject.adapt(IObject3DS::class).getResource3DS().getObjectsByName(SHELL_REGEX).first() as Mesh
        val commonData = currentObject.adapt(IWeaponCommonModel::class).commonData
        val initParam = initParam
        val terminatorSFXData = currentObject.adapt(ITerminatorSFXModel::class).sfxData
        val railgunSfxData = currentObject.adapt(IRailgunSFXModel::class).getSfxData()
        val rocketLauncherSfxData = currentObject.adapt(RocketLauncherSfx::class).sfxData
        // splashParams must be non-null here; the !! throws otherwise.
        val additionalRocketConfig = createAdditionalRocketConfig(gameObject, isLocal, splashParams!!)
        return CommonTerminatorConfig(commonData, initParam, terminatorSFXData, railgunSfxData, rocketLauncherSfxData, additionalRocketConfig, mesh)
    }

    /**
     * Local only: gives the entity a TerminatorModelCallback bound to this weapon object and the
     * model's server.
     */
    private fun getLocalTerminatorModelConfig(): Function1<BattleEntity, Unit> {
        val gameObject = currentObject
        return {
            it.createComponent(TerminatorModelCallback::class) {
                init(gameObject, this@TerminatorModel.server)
            }
        }
    }

    /**
     * Each rocket entity gets a splash impact source using the turret's splash parameters. The
     * Striker rocket model component is added only for the local tank's rockets.
     */
    private fun createAdditionalRocketConfig(obj: IGameObject, local: Boolean, splashParams: SplashParams)
        : Function1<BattleEntity, Unit> {
            var config: Function1<BattleEntity, Unit> = CompositeEntityConfig()
            config += {
                it.createComponent(RaycastShellSplashImpactSource::class) {
                    init(splashParams)
                }
                if(local) {
                    it.createComponent(StrikerRocketModelComponent::class) {
                        init(obj)
                    }
                }
            }
            return config
    }

    /**
     * Ignored if the shooter has no tank entity.
     */
    override fun primaryRemoteCharge(shooter: IGameObject, barrelIndex: Int) {
        shooter.tankEntityOrNull?.send(TerminatorChargeMessage(barrelIndex))
    }

    /**
     * The hit point and target lists are read index by index, so they are expected to align. For
     * example, targets [tankA, NullGameObject] with points [p0, p1] sends a hit for tankA at p0 in
     * world space, records p0, and skips index 1.
     */
    override fun primaryRemoteShot(shooter: IGameObject, staticHitPoint: Vector3?, targets: List<IGameObject>?, targetHitPoints: List<Vector3>?, barrelIndex: Int) {
        // Returns early with no messages when the shooter has no tank entity.
        val shooterEntity: BattleEntity = shooter.tankEntityOrNull ?: return
        shooterEntity.send(ShotMessage[barrelIndex.toByte()])
        remoteShotResult.clear()
        remoteShotResult.staticHitPoint = staticHitPoint
        // A static hit is reported on its own, alongside any tank hits.
        if (staticHitPoint != null) {
            HitMessageHelper.sendStaticHitMessage(staticHitPoint, shooterEntity)
        }
        // Tank hits are handled only when both lists are present.
        if (targets != null && targetHitPoints != null) {
            for (i in targets.indices) {
                val target = targets[i]
                if (target == NullGameObject) {
                    continue
                }
                // Targets with no tank entity are skipped as well.
                val victimEntity = target.tankEntityOrNull ?: continue
                val hitPoint = targetHitPoints[i]
                // Source and destination are the same vector, so the caller's hit point is
                // converted from the victim's local space to world space in place.
                BattleUtils.transformLocalPointToWorld(victimEntity, hitPoint, hitPoint)
                HitMessageHelper.sendTankHitMessage(shooterEntity, victimEntity, hitPoint)
                remoteShotResult.targetsHitPoints.add(hitPoint)
            }
        }
        // The result is cleared right after this send, so it holds the shot data only while the
        // message is being sent.
        shooterEntity.send(TerminatorPrimaryRemoteShotMessage(remoteShotResult, barrelIndex))
        remoteShotResult.clear()
    }

    override fun primaryRemoteDummy(shooter: IGameObject, barrelIndex: Int) {
        shooter.tankEntityOrNull?.send(DummyShotMessage[barrelIndex.toByte()])
    }

    /**
     * Remote rocket launchers are closed; nothing happens without a tank entity.
     */
    override fun secondaryRemoteHide(shooters: IGameObject) {
        shooters.tankEntityOrNull?.send(CloseRocketLaunchersMessage)
    }

    /**
     * Opening the remote launchers is shown by starting the aiming state on the shooter's entity.
     */
    override fun secondaryRemoteOpen(shooter: IGameObject) {
        shooter.tankEntityOrNull?.send(StartAimingMessage)
    }

    /**
     * Returns silently if the target tank is not on the field. If no entity has been stored as
     * data yet, neither message is sent.
     */
    override fun onShotWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, targetId: Long, localTargetPoint: Vector3) {
        val target = tanksOnField.getTank(targetId) ?: return
        getData(BattleEntity::class)?.apply {
            send(ShotMessage[barrelIndex])
            // The shot message goes out before the guided rocket is created.
            send(CreateGuidedRocketMessage(shotId, barrelIndex, direction, target, localTargetPoint))
        }
    }

    /**
     * Shots aimed at a position send no messages from this model.
     */
    override fun onShotToPosition(barrelIndex: Byte, shotId: Int, direction: Vector3, position: Vector3) {

    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Uses the same data key as the collected config, so whichever of the two runs later
        // decides the stored entity.
        putData(BattleEntity::class, tank)
    }

    companion object {
        /**
         * Unanchored and case-insensitive, so any name containing shell matches, for example
         * Shell_01 or bigSHELL.
         */
        @JvmField
        val SHELL_REGEX = Regex("shell", RegexOption.IGNORE_CASE)
    }
}
