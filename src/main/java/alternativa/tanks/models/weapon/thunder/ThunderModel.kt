/*
 * Configures the Thunder turret for battle entities and passes server shot events on to tanks in
 * the world. On load, the init parameters are converted in place to client scale.
 * collectWeaponConfig then builds config lambdas from the current object's adapted models, adding
 * local-only HUD, control and callback configs for the player's own tank. Shell behaviour is a
 * list of component installers folded into one lambda. fire and fireDummy find the shooter's tank
 * and send it messages, and they do nothing if that tank is not registered.
 */
package alternativa.tanks.models.weapon.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RemoteShellHitDetector
import alternativa.tanks.battle.weapons.types.thunder.CommonThunderConfig
import alternativa.tanks.battle.weapons.types.thunder.LocalThunderConfig
import alternativa.tanks.battle.weapons.types.thunder.components.ThunderShellModelComponent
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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class ThunderModel : ThunderModelBase(), WeaponConfigProvider, ObjectLoadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val battleService by ServiceDelegate<BattleService>()
    private val internalControlSettings by ServiceDelegate<InternalControlSettings>()
    private val battleHudService by ServiceDelegate<BattleHudService>()

    /**
     * The getter resolves the registry through the world's base game mode on every access, so it
     * always reads the current battle and does not hold a cached reference.
     */
    private val tanksOnField: TanksOnFieldRegistry get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * The fields are overwritten in place. Every config built later passes initParam itself, so
     * shell radius, speed and range reach the entities already in client scale.
     */
    override fun objectLoaded() {
        initParam.apply {
            shellRadius = shellRadius.toClientScale()
            speed = speed.toClientScale()
            shotRange = shotRange.toClientScale()
        }
    }

    /**
     * Every tank gets the visual and common Thunder configs. Only the local tank gets the control,
     * HUD and callback configs, and only the local tank makes the Redux store record Thunder as
     * the current weapon.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonThunderConfig(isLocal))
        if (isLocal) {
            configCollector.addConfig(getLocalThunderConfig())
            configCollector.addConfig(getLocalThunderModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Thunder))
        }
    }

    private fun getCommonThunderConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val splashParams = Model.currentObject.adapt(Splash::class).splashParams
        return CommonThunderConfig(
            thunderCC = initParam,
            commonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
            distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
            splashParams = splashParams,
            sfxData = Model.currentObject.adapt(ThunderSfx::class).sfxData,
            additionalShellConfig = getAdditionalShellConfig(isLocal),
            isLocal = isLocal
        )
    }

    /**
     * The shell component is installed before the remote hit detector. Both are told only whether
     * splash parameters exist. A remote tank whose object lacks RemoteShellHitServerInterface gets
     * a lambda that does nothing.
     */
    private fun getAdditionalShellConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val shellConfigs = mutableListOf<(BattleEntity) -> Unit>()

        val splashParams = Model.currentObject.adapt(Splash::class).splashParams
        if (isLocal) {
            // The object is captured now because the lambda runs later, when Model.currentObject
            // may refer to a different object.
            val gameObject = Model.currentObject
            shellConfigs.add { entity ->
                entity.createComponent(ThunderShellModelComponent::class) {
                    init(gameObject, this@ThunderModel.server, splashParams != null)
                }
            }
        }
        if (Model.currentObject.hasModel(RemoteShellHitServerInterface::class)) {
            // The server interface is adapted eagerly for the same reason: the installer below
            // must not depend on the current object at entity-creation time.
            val remoteHitServer = Model.currentObject.adapt(RemoteShellHitServerInterface::class)
            shellConfigs.add { entity ->
                entity.createComponent(RemoteShellHitDetector::class) {
                    init(remoteHitServer, splashParams != null)
                }
            }
        }
        // This folds the installers into one lambda that applies them in the order they were
        // added.
        return { config -> shellConfigs.forEach { current -> current(config) } }
    }

    /**
     * The configs are combined with plus, so each optional config adds to the base instead of
     * replacing it. That is why the variable is reassigned with +=.
     */
    private fun getLocalThunderConfig(): (BattleEntity) -> Unit {
        var weaponConfig =
            LocalThunderConfig(
                thunderData = initParam,
                weaponCommonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
                distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
                reloadTime = Model.currentObject.adapt(IShotModel::class).characteristics,
                autoAiming = Model.currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                aimAssistSettings = Model.currentObject.adapt(AimAssist::class).aimAssistSettings,
                gateway = gateway
            ) + GenericWeaponHudAndCameraConfig(
                battleHudService = battleHudService,
                gameSettings = gateway.store.state.settings.gameSettings,
                controlsSettings = gateway.store.state.settings.controlsSettings,
                internalControlSettings = internalControlSettings
            )

        // The control settings are read once here, when the config is collected. A setting changed
        // later does not reach an entity that was already configured.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            weaponConfig += DoubleTapWeaponConfig(
                battleHudService = battleHudService,
                controlsSettings = gateway.store.state.settings.controlsSettings,
                internalControlSettings = internalControlSettings
            )
        }

        // The manual-fire config is added only when auto-fire is off. With auto-fire on, it is
        // left out entirely.
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            weaponConfig += ManualFireWeaponConfig(battleHudService)
        }

        return weaponConfig
    }

    /**
     * The lambda installs ThunderModelCallback with the captured object and this model's server,
     * so local weapon events can report back through the model.
     */
    private fun getLocalThunderModelConfig(): (BattleEntity) -> Unit {
        val gameObject = Model.currentObject
        return { entity ->
            entity.createComponent(ThunderModelCallback::class) {
                init(gameObject, this@ThunderModel.server)
            }
        }
    }

    /**
     * The shot message always names barrel 0 and comes before the shell message. The shell is
     * created with the server's shotId and direction, so that shot can be referred to later.
     */
    override fun fire(shooter: IGameObject, shotId: Int, shotDirection: Vector3) {
        val tank = tanksOnField.getTank(shooter.id) ?: return

        tank.send(ShotMessage.get(barrelIndex = 0))
        tank.send(CreateShellMessage.get(shotId, 0, shotDirection))
    }

    /**
     * This sends the same barrel-0 shot message as fire but creates no shell, so the shot is shown
     * without any projectile.
     */
    override fun fireDummy(shooter: IGameObject) {
        val tank = tanksOnField.getTank(shooter.id) ?: return

        tank.send(ShotMessage.get(barrelIndex = 0))
    }
}
