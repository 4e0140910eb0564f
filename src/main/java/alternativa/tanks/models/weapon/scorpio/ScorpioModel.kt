/*
 * Wires a tank's Scorpio weapon into the battle entity system and relays server weapon events to
 * that entity. objectLoaded first rescales the server's initParam in place. collectWeaponConfig
 * then adds configs that build components from initParam and adapted models, plus a closure that
 * stores the finished entity with putData. Later server callbacks fetch that entity with getData
 * and send it shot, shell, aiming or rocket messages. If no entity is stored yet, each callback
 * does nothing.
 */
package alternativa.tanks.models.weapon.scorpio

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.raycastshell.RemoteShellHitDetector
import alternativa.tanks.battle.weapons.types.scorpio.CommonScorpioConfig
import alternativa.tanks.battle.weapons.types.scorpio.LocalScorpioConfig
import alternativa.tanks.battle.weapons.types.scorpio.components.LocalScorpioShellComponent
import alternativa.tanks.battle.weapons.types.scorpio.components.RocketRisingChecker
import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketModelComponent
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.CloseRocketLaunchersMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.models.weapons.shell.TargetShellWeaponListener
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioModelBase
import projects.tanks.resources.model.IObject3DS
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class ScorpioModel : ScorpioModelBase(), WeaponConfigProvider, TargetShellWeaponListener, TankEntityCreationListener, ObjectLoadListener {

    companion object {
        /**
         * Matches any object name containing these letters in any case. getCommonScorpioConfig
         * takes the first match and casts it to Mesh, so the 3DS resource must contain such an
         * object or first() throws NoSuchElementException.
         */
        val ROCKET_REGEX            = "rkt".toRegex(RegexOption.IGNORE_CASE)
    }

    private val gateway                 : ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val battleHudService        : BattleHudService              by ServiceDelegate(BattleHudService::class, null)
    private val internalControlSettings : InternalControlSettings       by ServiceDelegate(InternalControlSettings::class, null)
    private val battleService           : BattleService                 by ServiceDelegate(BattleService::class, null)

    /**
     * Resolves the registry through the current world's game mode on every call instead of caching
     * it, so it always reflects the battle in progress.
     */
    private fun getTanksOnField(): TanksOnFieldRegistry = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Every tank gets the visual and common configs. Only the local tank also gets control, HUD
     * and callback configs, and only the local tank publishes Scorpio as the current weapon to the
     * store.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(user.getCommonTurretVisualConfig(currentObject))
        configCollector.addConfig(getCommonScorpioConfig(isLocal))

        if (isLocal) {
            configCollector.addConfig(getLocalScorpioConfig())
            configCollector.addConfig(getLocalScorpioModelConfig())

            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Scorpio))
        }

        // Captured now because the closure below runs only when the entity is built, and
        // currentObject may point elsewhere by then.
        val currObj = currentObject

        // Stores the weapon entity under the weapon object once the entity is built
        configCollector.addConfig {
            // Makes putData target the captured weapon object. popObject sits in finally, so it
            // runs even if putData throws.
            Model.currentObject = currObj
            try {
                putData(BattleEntity::class, it)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * The conversion mutates initParam in place, so running it a second time would scale the
     * values twice. Configs built later read the already converted values.
     */
    override fun objectLoaded() {
        initParam.primaryShellSpeed               = toClientScale(initParam.primaryShellSpeed)
        initParam.primaryShellRadius              = toClientScale(initParam.primaryShellRadius)
        initParam.primaryShotRange                = toClientScale(initParam.primaryShotRange)

        // Plain multiplication rather than toClientScale, for example a force of 2 becomes 1.0E7.
        // secondarySplashImpactForce is left unscaled.
        initParam.secondaryImpactForce            = initParam.secondaryImpactForce * 5E06F
        initParam.secondaryBoostShellSpeed        = toClientScale(initParam.secondaryBoostShellSpeed)
        initParam.secondaryCruiseShellSpeed       = toClientScale(initParam.secondaryCruiseShellSpeed)

        initParam.secondarySplashDamageRadius                   = toClientScale(initParam.secondarySplashDamageRadius)
        initParam.secondaryRadiusOfMaxSplashDamage              = toClientScale(initParam.secondaryRadiusOfMaxSplashDamage)
        initParam.secondaryRadiusOfFirstDiminutionSplashDamage  = toClientScale(initParam.secondaryRadiusOfFirstDiminutionSplashDamage)

        initParam.rocketBoostOffset                             = toClientScale(initParam.rocketBoostOffset)
        initParam.rocketCruiseOffset                            = toClientScale(initParam.rocketCruiseOffset)
    }

    /**
     * The primary shell's splash comes from the Splash model. The rocket's splash is built from
     * initParam's secondary fields in the order max-damage radius, damage radius, minimum percent,
     * impact force.
     */
    private fun getCommonScorpioConfig(isLocal: Boolean): Function1<BattleEntity, Unit> {
        val tankModel = currentObject

        val splash = tankModel.adapt(Splash::class).splashParams
        val r3ds = tankModel.adapt(IObject3DS::class).getResource3DS()
        val rocketModel = r3ds.getObjectsByName(ROCKET_REGEX).first() as Mesh
        val weakeningModel = tankModel.adapt(IWeaponWeakeningModel::class)
        val splashRocket = SplashParams(initParam.secondaryRadiusOfMaxSplashDamage, initParam.secondarySplashDamageRadius, initParam.secondaryMinSplashDamagePercent, initParam.secondarySplashImpactForce)

        // The Splash model's params must be present because the !! throws otherwise, although the
        // shell config itself accepts a null splash.
        return CommonScorpioConfig(
                r3ds,
                tankModel.adapt(IWeaponCommonModel::class).commonData,
                weakeningModel.distanceWeakening,
                initParam,
                tankModel.adapt(IScorpioSfxModel::class).sfxData,
                rocketModel,
                createAdditionalShellConfig(tankModel, isLocal, splash!!),
                createAdditionalRocketConfig(tankModel, isLocal, splashRocket, initParam.secondaryMaxRisingAfterDescent),
                isLocal)
    }

    /**
     * The control settings are read from the store once, when the config is built. The double-tap
     * config is inserted only when fireOnDoubleTap is on, and the fire-mode config is always
     * appended last.
     */
    private fun getLocalScorpioConfig(): Function1<BattleEntity, Unit> {
        val config = LocalScorpioConfig(
                gateway,
                currentObject.adapt(IWeaponCommonModel::class).commonData,
                initParam,
                currentObject.adapt(IScorpioSfxModel::class).sfxData,
                currentObject.adapt(IShotModel::class).characteristics.reloadTimeMs,
                currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                currentObject.adapt(AimAssist::class).aimAssistSettings
        ) + GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings)

        return (if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap)
            config + DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
        else config) + getFireConfig()
    }

    /**
     * autoFire true gives toggle firing and false gives manual firing. Only these two cases exist
     * for the Boolean.
     */
    private fun getFireConfig(): Function1<BattleEntity, Unit> = when (gateway.store.state.settings.controlsSettings.autoFire) {
        false -> ManualFireWeaponConfig(battleHudService)
        true -> ToggleFireWeaponConfig(battleHudService)
    }

    /**
     * The splash impact source is created only when params exist. Both shell components are told
     * whether splash is active. The remote hit detector is added only when the object carries the
     * RemoteShellHitServerInterface model, regardless of local.
     */
    private fun createAdditionalShellConfig(obj: IGameObject, local: Boolean, splashParams: SplashParams?): Function1<BattleEntity, Unit> = CompositeEntityConfig() + {
        splashParams?.let { params ->
            it.createComponent(RaycastShellSplashImpactSource::class) { init(params) }
        }

        if (local) {
            it.createComponent(LocalScorpioShellComponent::class) { init(obj, server, splashParams != null) }
        }

        if (obj.hasModel(RemoteShellHitServerInterface::class)) {
            it.createComponent(RemoteShellHitDetector::class) { init(obj.adapt(RemoteShellHitServerInterface::class), splashParams != null) }
        }
    }

    /**
     * Unlike the shell config, rockets always get a splash source and a rising checker limited by
     * secondaryMaxRisingAfterDescent. The model component is created only for the local tank.
     */
    private fun createAdditionalRocketConfig(obj: IGameObject, local: Boolean, secondarySplashParams: SplashParams, secondaryMaxRisingAfterDescent: Float): Function1<BattleEntity, Unit> = CompositeEntityConfig() + {
        it.createComponent(RaycastShellSplashImpactSource::class) { init(secondarySplashParams) }
        it.createComponent(RocketRisingChecker::class) { init(secondaryMaxRisingAfterDescent) }

        if (local) it.createComponent(StrikerRocketModelComponent::class) { init(obj) }
    }

    /**
     * The tank object is captured eagerly, while the server reference is read from this model when
     * the closure runs.
     */
    private fun getLocalScorpioModelConfig(): Function1<BattleEntity, Unit> {
        val tankModel = currentObject

        return {
            it.createComponent(ScorpioModelCallback::class) { init(tankModel, this@ScorpioModel.server) }
        }
    }

    /**
     * Sends a dummy shot to the stored entity with argument 0. A null getData result skips the
     * send.
     */
    override fun primaryDummyShot() {
        getData(BattleEntity::class)?.run {
            send(DummyShotMessage.get(0)) }
    }

    /**
     * ShotMessage is sent before CreateShellMessage, and the shell carries the server's shotId and
     * direction. Both use 0 for their index argument.
     */
    override fun primaryShot(shotId: Int, shotDirection: Vector3) {
        getData(BattleEntity::class)?.run {
            send(ShotMessage.get(0))
            send(CreateShellMessage.get(shotId, 0, shotDirection)) }
    }

    /**
     * Opening the secondary mode starts aiming on the entity.
     */
    override fun secondaryOpen() {
        getData(BattleEntity::class)?.run {
            send(StartAimingMessage) }
    }

    /**
     * Hiding the secondary mode closes the rocket launchers.
     */
    override fun secondaryHide() {
        getData(BattleEntity::class)?.run {
            send(CloseRocketLaunchersMessage) }
    }

    /**
     * If the target id is not in the tanks-on-field registry, the event is dropped and no guided
     * rocket is created, even when the entity exists.
     */
    override fun onShotWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, targetId: Long, localTargetPoint: Vector3) {
        val target = getTanksOnField().getTank(targetId) ?: return

        getData(BattleEntity::class)?.run {
            send(CreateGuidedRocketMessage(shotId, barrelIndex, direction, target, localTargetPoint)) }
    }

    /**
     * Sends an aimed rocket with no target lookup, only the barrel, shot id, direction and world
     * position.
     */
    override fun onShotToPosition(barrelIndex: Byte, shotId: Int, direction: Vector3, position: Vector3) {
        getData(BattleEntity::class)?.run {
            send(CreateAimedRocketMessage(shotId, barrelIndex, direction, position)) }
    }

    /**
     * Stores the created tank entity under the same BattleEntity key used by collectWeaponConfig's
     * closure. The shot handlers then read whichever entity was put last for the current object.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }
}
