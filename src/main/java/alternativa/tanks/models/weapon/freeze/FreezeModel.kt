/*
 * Wires the freeze stream weapon into the battle entity system. objectLoaded prepares the
 * cone-shaped damage area, and collectWeaponConfig then hands the config collector entity-setup
 * functions, adding local-only ones for the player's own tank. The local functions forward fire
 * and hit commands to the model's server and attach HUD and input handling that depend on the
 * current control settings. onTankEntityCreated stores the tank entity, and startFire and stopFire
 * send their messages to that stored entity.
 */
package alternativa.tanks.models.weapon.freeze

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.freeze.CommonFreezeConfig
import alternativa.tanks.battle.weapons.types.freeze.LocalFreezeConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.streamweapon.StreamWeaponModelComponent
import alternativa.tanks.models.weapon.shared.streamweapon.StreamWeaponServer
import alternativa.tanks.models.weapon.streamweapon.IStreamWeaponModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze.FreezeModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class FreezeModel : FreezeModelBase(), ObjectLoadListener, WeaponConfigProvider, TankEntityCreationListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()

    override fun objectLoaded() {
        // The range in initParam is rescaled in place before it is wrapped, so ConicAreaData and
        // any later reader of initParam see the client-scale value.
        initParam.damageAreaRange = initParam.damageAreaRange.toClientScale()
        val data = ConicAreaData(initParam.damageAreaConeAngle, initParam.damageAreaRange)
        putData(ConicAreaData::class, data)
    }

    /**
     * Every tank receives the turret visual and common freeze configs. Only the local tank also
     * receives the local configs and switches the Redux current weapon to Freeze, so remote tanks
     * get exactly two configs.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(user.getCommonTurretVisualConfig(Model.currentObject))
        configCollector.addConfig(commonFreezeConfig)
        if (isLocal) {
            configCollector.addConfig(localFreezeConfig)
            configCollector.addConfig(localFreezeModelConfig)
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Freeze))
        }
    }

    /**
     * Builds a function that attaches a StreamWeaponModelComponent. The component is initialised
     * with a server adapter that passes start, stop and hit commands unchanged to this model's
     * server.
     */
    private val localFreezeModelConfig: (BattleEntity) -> Unit
        get() {
            // Captured when the getter runs, so the returned function uses this object even if
            // Model.currentObject has changed by the time it is applied.
            val currentObject = Model.currentObject
            val weaponServer = object : StreamWeaponServer {
                override fun startFireCommand(time: Int) {
                    server.startFireCommand(time)
                }

                override fun stopFireCommand(time: Int) {
                    server.stopFireCommand(time)
                }

                override fun hitCommand(
                    time: Int,
                    targets: List<IGameObject>,
                    incarnations: List<Short>,
                    positions: List<Vector3>,
                    hitPointsWorld: List<Vector3>
                ) {
                    server.hitCommand(time, targets, incarnations, positions, hitPointsWorld)
                }

            }
            return { it.createComponent(StreamWeaponModelComponent::class) { init(currentObject, weaponServer) } }
        }

    /**
     * Pulls the SFX data through the IFreezeSFXModel adapter on the current object, so the SFX
     * model must be attached to the same object.
     */
    private val commonFreezeConfig: (BattleEntity) -> Unit
        get() = CommonFreezeConfig(initParam, Model.currentObject.adapt(IFreezeSFXModel::class).sfxData)

    private val localFreezeConfig: (BattleEntity) -> Unit
        get() {
            // getMandatoryData needs the ConicAreaData stored by objectLoaded, so the object must
            // be loaded before a local config is collected. Settings are read once here, so later
            // changes do not alter a config that is already built.
            var function = LocalFreezeConfig(
                    gateway,
                    Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
                    Model.currentObject.adapt(IStreamWeaponModel::class).streamWeaponData,
                    getMandatoryData(ConicAreaData::class)) +
                    GenericWeaponHudAndCameraConfig(
                            battleHudService,
                            gateway.store.state.settings.gameSettings,
                            gateway.store.state.settings.controlsSettings,
                            internalControlSettings)
            // For example, with fireOnDoubleTap true and autoFire false, the result joins four
            // parts: the local freeze config, the HUD and camera config, the double-tap config and
            // the manual-fire config.
            if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
                function += DoubleTapWeaponConfig(
                        battleHudService,
                        gateway.store.state.settings.controlsSettings,
                        internalControlSettings)
            }
            if (!gateway.store.state.settings.controlsSettings.autoFire) {
                function += ManualFireWeaponConfig(battleHudService)
            }
            return function
        }

    /**
     * If onTankEntityCreated has not stored a tank entity yet, the start message is silently
     * dropped, and stopFire below behaves the same way.
     */
    override fun startFire() {
        val tankEntity: BattleEntity? = getData(BattleEntity::class)
        tankEntity?.send(StartFireMessage)
    }

    override fun stopFire() {
        val tankEntity: BattleEntity? = getData(BattleEntity::class)
        tankEntity?.send(StopFireMessage)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }

}
