/*
 * Supplies the machine gun's per-entity setup and relays server events to the tank's battle
 * entity. collectWeaponConfig assembles closures that the entity builder later runs on the new
 * entity: shared turret and gun config, local-only control and HUD config, or the remote stream
 * component. The BattleEntity is stored under this game object, either by the last config closure
 * or by onTankEntityCreated. The start, stop, spin and shot methods read it back and turn server
 * calls into entity messages. objectLoaded rescales the init parameters in place before any of
 * this reads them.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.machinegun.configs.CommonMachineGunConfig
import alternativa.tanks.battle.weapons.types.machinegun.configs.LocalMachineGunConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.models.weapons.stream.RemoteStreamWeaponCommunication
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

/**
 * One model instance serves every machine gun object, so per-object state goes through
 * putData/getData and currentObject rather than fields.
 */
class MachineGunModel :
    MachineGunModelBase(),
    WeaponConfigProvider,
    ObjectLoadListener,
    TankEntityCreationListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)
    /**
     * A single vector that each fire call overwrites, and the same instance is handed to every
     * CreateShellMessage.
     */
    private val shotDirection = Vector3()

    override fun collectWeaponConfig(
        configCollector: EntityConfigCollector,
        user: IGameObject,
        isLocal: Boolean,
    ) {
        // Turret visuals and the shared gun config are added for both local and remote tanks,
        // ahead of the side-specific parts.
        configCollector.addConfig(getCommonTurretVisualConfig(user, Model.currentObject))
        configCollector.addConfig(getCommonMachineGunConfig(isLocal))

        // The local tank also gets input and HUD wiring and tells the lobby store that the machine
        // gun is the current weapon. A remote tank gets the stream component only when
        // initParam.started is set, which is the same condition under which onTankEntityCreated
        // looks that component up.
        if (isLocal) {
            configCollector.addConfig(getLocalMachineGunConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.MachineGun))
        } else if (initParam.started) {
            configCollector.addConfig { battleEntity -> battleEntity.createComponent(RemoteStreamWeaponCommunication::class) }
        }

        // The closure runs later, when Model.currentObject may name another object. It therefore
        // captures the object now and restores it so putData files the entity under the right
        // object, and popObject in finally runs even if putData throws.
        val targetObject = Model.currentObject
        configCollector.addConfig { entity ->
            Model.currentObject = targetObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Every value is read from models adapted on currentObject, so this must run while
     * currentObject is the weapon being configured. splashParams may be null for guns without
     * splash.
     */
    private fun getCommonMachineGunConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val wc =
            currentObject
                .adapt(IWeaponCommonModel::class)
                .commonData
        val weakening =
            currentObject
                .adapt(IWeaponWeakeningModel::class)
                .distanceWeakening
        val splashParams = currentObject.adapt(Splash::class).splashParams
        val config =
            CommonMachineGunConfig(
                wc,
                weakening,
                splashParams,
                initParam,
                currentObject.adapt(IMachineGunSFXModel::class).sfxData,
                currentObject.adapt(IShotModel::class).characteristics,
                getAdditionalShellFactoryConfig(isLocal),
            )
        return config
    }

    /**
     * Folds zero to two optional steps into one closure. A remote gun without splash gets an empty
     * list, so the returned closure does nothing. A local gun with splash gets both components, in
     * list order.
     */
    private fun getAdditionalShellFactoryConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val result = mutableListOf<(BattleEntity) -> Unit>()
        val splashParams = currentObject.adapt(Splash::class).splashParams
        if (splashParams != null) {
            val weakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
            result.add { battleEntity ->
                battleEntity.createComponent(RaycastShellSplashImpactSource::class) {
                    init(splashParams, weakening)
                }
            }
        }

        if (isLocal) {
            // Captured now because the closure runs after currentObject has moved on.
            val commonTank = currentObject
            result.add { battleEntity ->
                battleEntity.createComponent(MachineGunShellModelCallback::class) {
                    // The last argument tells the callback whether a splash impact source was also
                    // created on this entity.
                    init(commonTank, this@MachineGunModel.server, splashParams != null)
                }
            }
        }
        return { battleEntity ->
            result.forEach { config -> config(battleEntity) }
        }
    }

    /**
     * Composes closures with plus in a fixed order: local gun config, HUD and camera, optional
     * double-tap, and then the fire mode last. The fireOnDoubleTap and autoFire flags are read
     * from the store once, when the entity is configured.
     */
    private fun getLocalMachineGunConfig(): (BattleEntity) -> Unit {
        var config: (BattleEntity) -> Unit =
            LocalMachineGunConfig(
                initParam,
                currentObject.adapt(IWeaponCommonModel::class).commonData,
                currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                currentObject.adapt(IShotModel::class).characteristics,
                currentObject.adapt(AimAssist::class).aimAssistSettings,
                server,
                currentObject,
            )
        config =
            config +
            GenericWeaponHudAndCameraConfig(
                battleHudService,
                gateway.store.state.settings.gameSettings,
                gateway.store.state.settings.controlsSettings,
                internalControlSettings,
            )

        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config =
                config +
                DoubleTapWeaponConfig(
                    battleHudService,
                    gateway.store.state.settings.controlsSettings,
                    internalControlSettings,
                )
        }
        config += getFireConfig()

        return config
    }

    /**
     * With autoFire set, firing is a toggle started in the off state (false). Otherwise the
     * trigger must be held manually.
     */
    private fun getFireConfig(): (BattleEntity) -> Unit {
        if (gateway.store.state.settings.controlsSettings.autoFire) {
            return ToggleFireWeaponConfig(battleHudService, false)
        } else {
            return ManualFireWeaponConfig(battleHudService)
        }
    }

    /**
     * Converts shell speed, radius and range to client units by overwriting initParam, so running
     * it a second time would scale the values twice.
     */
    override fun objectLoaded() {
        initParam.shellSpeed = toClientScale(initParam.shellSpeed)
        initParam.shellRadius = toClientScale(initParam.shellRadius)
        initParam.shotRange = toClientScale(initParam.shotRange)
    }

    override fun onTankEntityCreated(
        tank: BattleEntity,
        isLocal: Boolean,
        changeAppearance: Boolean,
    ) {
        // Stores the entity so later server events can reach it. The remote stream is started only
        // if the gun was already firing per initParam.started.
        putData(BattleEntity::class, tank)
        if (!isLocal && initParam.started) {
            tank.getComponent(RemoteStreamWeaponCommunication::class).onStart()
        }
    }

    override fun reconfigureWeapon(
        spinUpTime: Int,
        spinDownTime: Int,
    ) {
        // Uses getMandatoryData, unlike the fire methods, which use getData and silently skip when
        // no entity is stored.
        getMandatoryData(BattleEntity::class).send(
            MachineGunSpinnerConfigChangedMessage(spinUpTime, spinDownTime),
        )
    }

    override fun setSpunState() {
        getMandatoryData(BattleEntity::class).send(Spin)
    }

    override fun startFire() {
        getData(BattleEntity::class)?.let { battleEntity ->
            battleEntity.send(StartFireMessage)
        }
    }

    override fun stopFire() {
        getData(BattleEntity::class)?.let { battleEntity ->
            battleEntity.send(StopFireMessage)
        }
    }

    /**
     * The shooter argument is not used. Each call takes the direction from the three packed
     * components.
     */
    override fun fire(
        shooter: IGameObject,
        shotDirectionX: Short,
        shotDirectionY: Short,
        shotDirectionZ: Short,
    ) {
        val entity = getData(BattleEntity::class) ?: return

        // Example: the components (32767, 0, 16384) decode to about (1.0, 0, 0.5). Normalizing
        // gives about (0.894, 0, 0.447), because the decoded components alone need not form a unit
        // vector.
        shotDirection.x = serverToClient(shotDirectionX)
        shotDirection.y = serverToClient(shotDirectionY)
        shotDirection.z = serverToClient(shotDirectionZ)
        shotDirection.normalize()

        // The shot message goes out before the shell is created. Both use 0, and the shell id is
        // fixed at 0 for every shot.
        entity.send(RealShotMessage(0))
        val shellId = 0
        entity.send(
            CreateShellMessage(
                shellId,
                0,
                shotDirection,
            ),
        )
    }

    /**
     * Sends a shot with no direction and no shell. If no entity is stored yet, nothing is sent.
     */
    override fun fireDummy(shooter: IGameObject) {
        val battleEntity = getData(BattleEntity::class)
        battleEntity?.send(DummyShotMessage(0))
    }

    companion object {
        // Maps a packed short direction component to the range [-1, 1].
        fun serverToClient(value: Short): Float = value / 32767f
    }
}
