/*
 * Turns the Smoky weapon's parameters and sibling models into configuration functions that are
 * applied to a battle entity, and forwards shot events to tanks on the field. objectLoaded
 * rescales shellRadius, speed and shotRange in initParam to client scale in place, and the configs
 * built later read from initParam. collectWeaponConfig reads sibling models through
 * Model.currentObject, so it must run while the weapon's object is current. Only the local player
 * gets the input, HUD and callback configs, plus a Redux action marking Smoky as the current
 * weapon. fire and fireDummy look up the shooter's tank and send it messages, and do nothing when
 * no tank is registered for that id.
 */
package alternativa.tanks.models.weapon.smoky

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RemoteShellHitDetector
import alternativa.tanks.battle.weapons.types.smoky.CommonSmokyConfig
import alternativa.tanks.battle.weapons.types.smoky.LocalSmokyConfig
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyShellModelComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.smoky.sfx.ISmokySFXModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class SmokyModel : SmokyModelBase(), WeaponConfigProvider, ObjectLoadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()

    /**
     * The fields are overwritten with their own converted values, so a second call would scale
     * them again.
     */
    override fun objectLoaded() {
        with(initParam) {
            shellRadius = toClientScale(shellRadius)
            speed = toClientScale(speed)
            shotRange = toClientScale(shotRange)
        }
    }

    /**
     * Resolved on every access, so it follows whatever world and game mode the battle service
     * holds at that moment, instead of a cached registry.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Every tank gets the turret visual config and the common config, and only the local tank gets
     * the extra configs.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(user.getCommonTurretVisualConfig(Model.currentObject))
        configCollector.addConfig(getCommonSmokyConfig(isLocal))

        if (isLocal) {
            configCollector.addConfig(getLocalSmokyConfig())
            configCollector.addConfig(getLocalSmokyModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Smoky))
        }
    }

    /**
     * Every model adapt happens now, while Model.currentObject is the weapon, and not when the
     * returned function later runs on an entity.
     */
    private fun getCommonSmokyConfig(isLocal: Boolean): (BattleEntity) -> Unit =
            CommonSmokyConfig(
                    smokyCC = initParam,
                    commonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
                    distanceWeakening = Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
                    splashParams = Model.currentObject.adapt(Splash::class).splashParams,
                    sfxData = Model.currentObject.adapt(ISmokySFXModel::class).sfxData,
                    isLocal = isLocal,
                    additionalShellConfig = getAdditionalShellConfig(isLocal)
            )

    /**
     * Collects zero, one or two component initialisers into a single function. With neither the
     * local flag nor the remote-hit model, the returned function does nothing. In both branches, a
     * non-null splashParams tells the component that the shell has splash.
     */
    private fun getAdditionalShellConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val additionalConfigs = mutableListOf<(BattleEntity) -> Unit>()
        val splashParams = Model.currentObject.adapt(Splash::class).splashParams

        if (isLocal) {
            // Captured now because the lambda runs later, when Model.currentObject may already
            // point to another object.
            val currentObject = Model.currentObject
            additionalConfigs += { battleEntity ->
                battleEntity.createComponent(SmokyShellModelComponent::class) {
                    init(currentObject, server,  splashParams != null )
                }
            }
        }

        // The remote hit detector is added only when the weapon object carries that server
        // interface, whether or not it is local.
        if (Model.currentObject.hasModel(RemoteShellHitServerInterface::class)) {
            val remoteHitServer = Model.currentObject.adapt(RemoteShellHitServerInterface::class)
            additionalConfigs += { battleEntity ->
                battleEntity.createComponent(RemoteShellHitDetector::class) {
                    init(remoteHitServer,
                        splashParams != null)
                }
            }
        }
        // Runs the initialisers in insertion order, so the shell model component is created before
        // the remote hit detector.
        return { battleEntity: BattleEntity ->
            additionalConfigs.forEach { it(battleEntity) }
        }
    }

    /**
     * Combines the weapon config with the HUD and camera config through plus. The control settings
     * flags are read once, here, so changing them later does not add or remove the double-tap or
     * manual-fire configs for this entity.
     */
    private fun getLocalSmokyConfig(): (BattleEntity) -> Unit {
        var result =
                LocalSmokyConfig(
                    gateway = gateway,
                    weaponCommonData = Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
                    smokyCC = initParam,
                    reloadTime = Model.currentObject.adapt(IShotModel::class).characteristics,
                    autoAiming = Model.currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                    aimAssistSettings = Model.currentObject.adapt(AimAssist::class).aimAssistSettings
                ) + GenericWeaponHudAndCameraConfig(
                        battleHudService,
                        gateway.store.state.settings.gameSettings,
                        gateway.store.state.settings.controlsSettings,
                        internalControlSettings
                )

        // Double tap configuration
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap)
            result += DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings,
                    internalControlSettings)

        // Manual fire configuration when auto fire is off
        if (!gateway.store.state.settings.controlsSettings.autoFire)
            result += ManualFireWeaponConfig(battleHudService)

        return result
    }

    /**
     * Creates the callback component and then stores the entity as data on the captured weapon
     * object.
     */
    private fun getLocalSmokyModelConfig(): (BattleEntity) -> Unit {
        val objectToBeCaptured = Model.currentObject

        return { battleEntity ->
            battleEntity.createComponent(SmokyModelCallback::class) {
                init(objectToBeCaptured, this@SmokyModel.server)
            }

            // putData acts on the current object, so the captured object is made current first.
            Model.currentObject = objectToBeCaptured
            // The finally block makes popObject run even if putData throws.
            try {
                putData(BattleEntity::class, battleEntity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Sends the shot message first and then asks the tank to create the shell with the server's
     * shot id and direction.
     */
    override fun fire(shooter: IGameObject, shotId: Int, shotDirection: Vector3) {
        tanksOnField.getTank(shooter.id)?.run {
            send(ShotMessage.get(0))

            send(CreateShellMessage.get(shotId, 0, shotDirection))
        }
    }

    /**
     * Sends only the shot message, so no shell is created.
     */
    override fun fireDummy(shooter: IGameObject) {
        tanksOnField.getTank(shooter.id)?.run {
            send(ShotMessage.get(0))
        }
    }
}
