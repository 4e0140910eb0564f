/*
 * Sets up the client-side rocket launcher weapon and relays server shot events to it. On load it
 * rescales the server's init parameters to client units. When a tank entity is built,
 * collectWeaponConfig gathers functions that each configure the BattleEntity, and the local player
 * gets extra input, HUD and fire-mode configs chosen from the Redux store settings. One of these
 * configs stores the entity as model data under this game object. The shot callbacks later read
 * that entity back with getData and do nothing if it has not been stored yet.
 */
package alternativa.tanks.models.weapon.rocketlauncher

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.raycastshell.RemoteStrikerRocketComponent
import alternativa.tanks.battle.weapons.types.striker.CommonStrikerConfig
import alternativa.tanks.battle.weapons.types.striker.LocalStrikerConfig
import alternativa.tanks.battle.weapons.types.striker.components.InterruptSalvoMessage
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketModelComponent
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.laser.LaserPointer
import alternativa.tanks.models.weapon.rocketlauncher.radio.RocketRadioExplosions
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfx
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapons.shell.ShellWeaponListener
import alternativa.tanks.models.weapons.shell.TargetShellWeaponListener
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherModelBase
import projects.tanks.resources.model.IObject3DS

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

import kotlin.text.RegexOption

class RocketLauncherModel : RocketLauncherModelBase(), ShellWeaponListener, TargetShellWeaponListener, ObjectLoadListener, WeaponConfigProvider {

    companion object {
        /**
         * Matches any object name that contains "shell" in any letter case, so the shell mesh can
         * be found inside the weapon's 3DS resource.
         */
        private val SHELL_REGEX = "shell".toRegex(RegexOption.IGNORE_CASE)
    }

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val battleService: BattleService by ServiceDelegate<BattleService>()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate<InternalControlSettings>()
    private val battleHudService: BattleHudService by ServiceDelegate<BattleHudService>()

    /**
     * A getter rather than a stored value, so every lookup goes through the world and game mode
     * that the battle service holds at that moment.
     */
    private val targets: TanksOnFieldRegistry
        get() = battleService.world.baseGameMode.tanksOnField

    /**
     * Converts speeds, shell radius and shot range in place on the shared init param. The configs
     * built later call getInitParam() and so receive the values already in client scale.
     */
    override fun objectLoaded() {
        val param = getInitParam()
        param.minSpeed = param.minSpeed.toClientScale()
        param.maxSpeed = param.maxSpeed.toClientScale()
        param.shellRadius = param.shellRadius.toClientScale()
        param.shotRange = param.shotRange.toClientScale()
    }

    /**
     * Common visual, rocket and model-data configs are added for every tank. The local-only
     * configs follow, and the laser pointer config comes last for both kinds of tank.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, `object`))
        configCollector.addConfig(getCommonRocketLauncherConfig(isLocal))
        configCollector.addConfig(getCommonRocketLauncherModelConfig())

        if (isLocal) {
            configCollector.addConfig(getLocalRocketLauncherConfig())
            configCollector.addConfig(getLocalRocketLauncherModelConfig())
            // Tells the lobby store which weapon the local tank carries. Remote tanks never
            // dispatch this.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Striker))
        }
        (`object`.event(LaserPointer::class)).collectLaserPointerConfig(configCollector, isLocal)
    }

    /**
     * Builds one CommonStrikerConfig from data the object adapts to. first() throws if no object
     * name matches the shell regex, and the cast fails if the match is not a Mesh.
     */
    private fun getCommonRocketLauncherConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val sfxData = `object`.adapt(RocketLauncherSfx::class).sfxData
        val model = `object`.adapt(IObject3DS::class).getResource3DS()
        val shellMesh = model.getObjectsByName(SHELL_REGEX).first() as Mesh
        return CommonStrikerConfig(
                `object`.adapt(IWeaponCommonModel::class).commonData,
                getInitParam(),
                sfxData,
                `object`.adapt(IObject3DS::class).getResource3DS(),
                shellMesh,
                createAdditionalRocketConfig(isLocal))
    }

    /**
     * Each component creator is added only when its condition holds while this list is being
     * built, and the list is wrapped as one composite config. A remote tank with splash params but
     * no RemoteShellHitServerInterface model, for example, gets only the splash impact source.
     */
    private fun createAdditionalRocketConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val gameObject = `object`
        // The lambdas run later, when the entity is configured, so they use this captured object
        // instead of reading `object` again at that time.
        return mutableListOf<(BattleEntity) -> Unit>().apply {
            val splashParams = `object`.adapt(Splash::class).splashParams
            // With no splash params, rockets get no RaycastShellSplashImpactSource.
            if (splashParams != null) {
                add { entity ->
                    entity.createComponent(RaycastShellSplashImpactSource::class) {
                        init(splashParams)
                    }
                }
            }
            // The rocket model component is created only for the local player's tank.
            if (isLocal) {
                add { entity ->
                    entity.createComponent(StrikerRocketModelComponent::class) {
                        init(gameObject)
                    }
                }
            }
            // Added for local and remote tanks alike, whenever the object carries the remote shell
            // hit model.
            if (`object`.hasModel(RemoteShellHitServerInterface::class)) {
                add { entity ->
                    entity.createComponent(RemoteStrikerRocketComponent::class) {
                        // Resolved against the captured object when the component is created
                        init(gameObject.adapt(RemoteShellHitServerInterface::class))
                    }
                }
            }
        }.let { CompositeEntityConfig(it) }
    }

    /**
     * Stores the entity as this model's data so that the shot handlers below can find it through
     * getData.
     */
    private fun getCommonRocketLauncherModelConfig(): (BattleEntity) -> Unit {
        val gameObject = `object`
        // Sets the captured object as current so that putData files the entity under it. popObject
        // runs in finally so the current object is restored even if putData throws.
        return { entity ->
            Model.currentObject = gameObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Joins the local striker config and the HUD/camera config with plus, adds the double-tap
     * config if that setting is on, and adds the fire-mode config last. All settings are read from
     * the store once, when the config is built.
     */
    private fun getLocalRocketLauncherConfig(): (BattleEntity) -> Unit {
        return (LocalStrikerConfig(
                        gateway,
                        `object`.hasModel(RocketRadioExplosions::class),
                        `object`.adapt(IWeaponCommonModel::class).commonData,
                        `object`.getInitParam(DiscreteShotModel::class).reloadMsec,
                        getInitParam(),
                        `object`.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                        `object`.adapt(AimAssist::class).aimAssistSettings) +
                GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings))
                .run {
                    // With fireOnDoubleTap false, the chain goes on unchanged.
                    if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
                        plus(DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings))
                    } else {
                        this
                    }
                }.run {
                    plus(getFireConfig())
                }
    }

    /**
     * When autoFire is true fire toggles on and off; when it is false each shot is fired manually.
     */
    private fun getFireConfig(): (BattleEntity) -> Unit =
            if (gateway.store.state.settings.controlsSettings.autoFire) {
                ToggleFireWeaponConfig(battleHudService)
            } else {
                ManualFireWeaponConfig(battleHudService)
            }

    /**
     * Adds StrikerModelComponent, set up with the captured object; collectWeaponConfig calls this
     * only for the local tank.
     */
    private fun getLocalRocketLauncherModelConfig(): (BattleEntity) -> Unit {
        val gameObject = `object`
        return { entity ->
            entity.createComponent(StrikerModelComponent::class) {
                init(gameObject)
            }
        }
    }

    /**
     * Sends only the shot message, so no shell is created for this barrel. Nothing happens if no
     * entity has been stored.
     */
    override fun onDummyShot(barrelIndex: Byte) {
        getData(BattleEntity::class)?.let { entity ->
            entity.send(ShotMessage.get(barrelIndex))
        }
    }

    /**
     * ShotMessage goes first, then CreateShellMessage carries the shotId and direction for the new
     * shell. The muzzle argument is not passed on.
     */
    override fun onShot(barrelIndex: Byte, shotId: Int, direction: Vector3, muzzle: Vector3?) {
        getData(BattleEntity::class)?.let { entity ->
            entity.send(ShotMessage.get(barrelIndex))
            entity.send(CreateShellMessage.get(shotId, barrelIndex, direction))
        }
    }

    /**
     * The target tank is looked up first, and an unknown targetId returns before any message is
     * sent. In that case the entity gets neither the shot nor the guided rocket.
     */
    override fun onShotWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, targetId: Long, localTargetPoint: Vector3) {
        val target = targets.getTank(targetId) ?: return
        getData(BattleEntity::class)?.let { entity ->
            entity.send(ShotMessage.get(barrelIndex))
            entity.send(CreateGuidedRocketMessage(shotId, barrelIndex, direction, target, localTargetPoint))
        }
    }

    /**
     * Sends the single InterruptSalvoMessage object to the stored entity, if one exists.
     */
    override fun interruptSalvo() {
        getData(BattleEntity::class)?.let { entity -> entity.send(InterruptSalvoMessage) }
    }

    /**
     * The body is empty, so these server events produce no effect on the entity.
     */
    override fun onShotToPosition(barrelIndex: Byte, shotId: Int, direction: Vector3, position: Vector3) {
        // Shots to a position are not handled by this weapon
    }
}
