/*
 * Configures a flamethrower for battle. On load it converts the range to client scale and records
 * the cone-shaped hit area. When the tank entity is created it keeps a reference to it, so that
 * fire start and stop calls become entity messages. collectWeaponConfig assembles entity
 * configuration lambdas: every tank gets turret visuals and the common firebird effects. The local
 * tank also gets hit-area, HUD and camera, and input configs shaped by its control settings, plus
 * a component that forwards fire and hit commands to the server. objectLoaded must run before the
 * local config is built, because that config reads the ConicAreaData stored there.
 */
package alternativa.tanks.models.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.firebird.CommonFirebirdConfig
import alternativa.tanks.battle.weapons.types.firebird.LocalFirebirdConfig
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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower.FlameThrowerModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class FlamethrowerModel : FlameThrowerModelBase(), ObjectLoadListener, TankEntityCreationListener, WeaponConfigProvider {
    override fun objectLoaded() {
        // Range is overwritten in place with the client-scale value, and the cone area below is
        // built from that converted value.
        initParam.range = toClientScale(initParam.range)
        putData(ConicAreaData::class, ConicAreaData(initParam.coneAngle, initParam.range))
    }

    override fun startFire() {
        // Until onTankEntityCreated stores the entity, fire requests are silently ignored.
        val tankEntity = getData(BattleEntity::class) ?: return
        tankEntity.send(StartFireMessage)
    }

    override fun stopFire() {
        val tankEntity = getData(BattleEntity::class) ?: return
        tankEntity.send(StopFireMessage)
    }
    // Configs

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.apply {
            addConfig(getCommonTurretVisualConfig(user, currentObject))
            addConfig(getCommonFirebirdConfig())
            // Only the locally controlled tank gets input, HUD and server-forwarding configs, and
            // only it marks the flamethrower as the current weapon in the store.
            if (isLocal) {
                addConfig(getLocalFirebirdConfig())
                addConfig(getLocalFlamethrowerModelConfig())
                gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Flamethrower))
            }
        }
    }

    private fun getCommonFirebirdConfig(): BattleEntity.() -> Unit {
        return CommonFirebirdConfig(initParam, currentObject
                .adapt(IFlamethrowerSFXModel::class).sfxData)
    }

    private fun getLocalFirebirdConfig(): BattleEntity.() -> Unit {
        // Hit detection uses the ConicAreaData stored in objectLoaded, so this requires the object
        // to have been loaded first.
        var config: BattleEntity.() -> Unit = LocalFirebirdConfig(
                gateway,
                currentObject.adapt(IWeaponCommonModel::class).commonData,
                currentObject.adapt(IStreamWeaponModel::class).streamWeaponData,
                getMandatoryData(ConicAreaData::class)
        ) + GenericWeaponHudAndCameraConfig(battleHudService,
                gateway.store.state.settings.gameSettings,
                gateway.store.state.settings.controlsSettings,
                internalControlSettings
        )
        // Double-tap firing is added only when it is enabled in the control settings.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config = config + DoubleTapWeaponConfig(battleHudService,
                    gateway.store.state.settings.controlsSettings, internalControlSettings)
        }
        // Manual-fire handling is added only when auto-fire is off; for example, with autoFire
        // false and fireOnDoubleTap true the result combines firebird, HUD and camera, double tap,
        // and manual fire.
        return if (!gateway.store.state.settings.controlsSettings.autoFire) config + ManualFireWeaponConfig(battleHudService) else config
    }

    private fun getLocalFlamethrowerModelConfig(): BattleEntity.() -> Unit {
        // Captured into a local so the lambda keeps this object instead of reading currentObject
        // whenever it eventually runs.
        val localModel = currentObject
        // The adapter passes each StreamWeaponServer call unchanged to this model's server, so the
        // component depends only on the interface.
        val weaponServerAdapter: StreamWeaponServer = object : StreamWeaponServer {
            override fun startFireCommand(time: Int) {
                server.startFireCommand(time)
            }

            override fun stopFireCommand(time: Int) {
                server.stopFireCommand(time)
            }

            override fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, positions: List<Vector3>, hitPointsWorld: List<Vector3>) {
                server.hitCommand(time, targets, incarnations, positions, hitPointsWorld)
            }
        }
        // The returned config creates a StreamWeaponModelComponent on the entity and initialises
        // it with the captured object and the adapter.
        return {
            createComponent(StreamWeaponModelComponent::class) {
                init(localModel, weaponServerAdapter)
            }
        }
    }

    // Injections

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    /**
     * Shared by the HUD and camera, double-tap, and manual-fire configs.
     */
    private val battleHudService: BattleHudService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()

    // Event listeners

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // startFire and stopFire send their messages to the entity stored here.
        putData(BattleEntity::class, tank)
    }
}
