/*
 * Turns the ricochet turret's server data into battle-entity configuration and passes server fire
 * events on to tanks on the field. On load, shell radius, shell speed and shot distance are
 * rescaled in place to client units. When a weapon entity is built, collectWeaponConfig combines
 * shared configs, local-only configs when the tank is local, and a last step that stores the
 * entity as model data for this object. Later calls from the server (fire, fireDummy, addEnergy,
 * reconfigureWeapon) find the shooter's tank or that stored entity and send it messages. The fire
 * path overwrites one shared Vector3 on every call.
 */
package alternativa.tanks.models.weapon.ricochet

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
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.raycastshell.RemoteShellHitDetector
import alternativa.tanks.battle.weapons.types.ricochet.CommonRicochetConfig
import alternativa.tanks.battle.weapons.types.ricochet.LocalRicochetConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.math.sqrt
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class RicochetModel : RicochetModelBase(), ObjectLoadListener, WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)

    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class, null)

    /**
     * A getter, so the world and game mode are read again on every access rather than kept from an
     * earlier call.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * The fields of initParam are overwritten in place, so a second call would scale values that
     * were already converted.
     */
    override fun objectLoaded() {
        initParam.shellRadius = initParam.shellRadius.toClientScale()
        initParam.shellSpeed = initParam.shellSpeed.toClientScale()
        initParam.shotDistance = initParam.shotDistance.toClientScale()
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonTurretVisualConfig(user, currentObject))
        configCollector.addConfig(getCommonRicochetConfig(isLocal))
        if (isLocal) {
            // The current weapon is set in the store only for the local player's tank.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Ricochet))
            configCollector.addConfig(getLocalRicochetConfig())
            configCollector.addConfig(getLocalRicochetModelConfig())
        }
        // The object is captured now because the lambda runs later, when the model context may
        // point elsewhere. The lambda sets that context again, stores the entity, and the finally
        // block runs popObject even if putData throws.
        val currentObject = currentObject
        configCollector.addConfig { battleEntity: BattleEntity ->
            Model.currentObject = currentObject
            try {
                putData(BattleEntity::class, battleEntity)
            } finally {
                popObject()
            }
        }
    }

    /**
     * Used for both local and remote tanks; isLocal goes to the config itself and to the shell
     * factory config.
     */
    private fun getCommonRicochetConfig(isLocal: Boolean): (BattleEntity) -> Unit = CommonRicochetConfig(
        ricochetCC = initParam,
        weaponCommonData = currentObject.adapt(IWeaponCommonModel::class).commonData,
        distanceWeakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
        sfxData = currentObject.adapt(IRicochetSFXModel::class).sfxData,
        additionalShellConfig = getAdditionalShellFactoryConfig(isLocal),
        isLocal = isLocal
    )

    private fun getLocalRicochetConfig(): (BattleEntity) -> Unit {
        // Declared as var so the optional configs below can be appended with +=; they run after
        // the base config and the HUD and camera config, in the order they are added.
        var config: (BattleEntity) -> Unit = LocalRicochetConfig(
            gateway = gateway,
            weaponCommonData = currentObject.adapt(IWeaponCommonModel::class).commonData,
            ricochetCC = initParam,
            autoAiming = currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
            reloadTimeMs = currentObject.adapt(IShotModel::class).characteristics,
            aimAssistSettings = currentObject.adapt(AimAssist::class).aimAssistSettings
        ) +
                GenericWeaponHudAndCameraConfig(
                    battleHudService = battleHudService,
                    gameSettings = gateway.store.state.settings.gameSettings,
                    controlsSettings = gateway.store.state.settings.controlsSettings,
                    internalControlSettings = internalControlSettings
                )

        // The setting is read once, when the entity is built, so whether double-tap support is
        // attached stays fixed for this entity.
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config += DoubleTapWeaponConfig(
                battleHudService = battleHudService,
                controlsSettings = gateway.store.state.settings.controlsSettings,
                internalControlSettings = internalControlSettings
            )
        }

        // The manual-fire config is attached only when auto fire is turned off.
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            config += ManualFireWeaponConfig(
                battleHudService = battleHudService
            )
        }

        return config
    }

    private fun getLocalRicochetModelConfig(): (BattleEntity) -> Unit {
        val currentObject = currentObject
        return { battleEntity: BattleEntity ->
            battleEntity.createComponent(RicochetWeaponModelCallback::class) {
                // The server is qualified with the model's label so that it resolves to this
                // model's server inside the component's init block.
                init(currentObject, this@RicochetModel.server)
            }
        }
    }

    /**
     * Collects per-shell component setups and returns one function that runs them in the order
     * they were added. A local tank with splash gets the splash source and then the callback. A
     * remote tank with no splash and no remote hit model gets an empty list, so the returned
     * function does nothing.
     */
    private fun getAdditionalShellFactoryConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val shellConfigs = mutableListOf<(BattleEntity) -> Unit>()
        val splashParams = currentObject.adapt(Splash::class).splashParams

        splashParams?.let {
            val distanceWeakening = currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening
            shellConfigs.add {
                it.createComponent(RaycastShellSplashImpactSource::class) {
                    init(
                        splashParams,
                        distanceWeakening
                    )
                }
            }
        }

        if (isLocal) {
            val currentObject = currentObject
            shellConfigs.add {
                it.createComponent(RicochetShellModelCallback::class) {
                    // Passing splashParams != null tells the callback whether this turret has
                    // splash.
                    init(currentObject, this@RicochetModel.server, splashParams != null)
                }
            }
        }

        // The remote hit detector is added only when the object carries that server model, whether
        // the tank is local or not.
        if (currentObject.hasModel(RemoteShellHitServerInterface::class)) {
            val currentObject = currentObject
            shellConfigs.add {
                it.createComponent(RemoteShellHitDetector::class) {
                    init(currentObject.adapt(RemoteShellHitServerInterface::class), splashParams != null)
                }
            }
        }

        return { entity: BattleEntity ->
            for (config in shellConfigs) {
                config(entity)
            }
        }
    }

    /**
     * This one instance is overwritten by each call to fire and then passed to CreateShellMessage.
     */
    val shotDirection = Vector3()

    override fun fire(shooter: IGameObject, shotId: Int, shotDirectionX: Short, shotDirectionY: Short, shotDirectionZ: Short) {
        // If the shooter has no tank on the field, the event is dropped and no message is sent.
        val tank = tanksOnField.getTank(shooter.id) ?: return

        shotDirection.apply {
            // serverToClient divides by 32767, so 16384 becomes about 0.5.
            x = serverToClient(shotDirectionX)
            y = serverToClient(shotDirectionY)
            z = serverToClient(shotDirectionZ)
            val sqrLen = x * x + y * y + z * z
            // A zero vector cannot be normalized, so it falls back to (1, 0, 0); y and z are
            // already zero in that case. The input (16384, 0, 16384) normalizes to about (0.707,
            // 0, 0.707).
            if (sqrLen == 0f) {
                x = 1f
            } else {
                val invLen = 1f / sqrt(sqrLen)
                x *= invLen
                y *= invLen
                z *= invLen
            }
        }
        // The shot message goes out before the shell is created.
        tank.send(ShotMessage.get(0))
        tank.send(CreateShellMessage.get(shotId, 0, shotDirection))
    }

    /**
     * Plays a shot on the tank without creating a shell.
     */
    override fun fireDummy(shooter: IGameObject) {
        val tank = tanksOnField.getTank(shooter.id) ?: return
        tank.send(ShotMessage.get(0))
    }

    override fun addEnergy(energyDelta: Int) {
        // If no entity was stored for this object, the energy change is dropped.
        getData(BattleEntity::class)?.send(AddEnergyMessage(energyDelta))
    }

    override fun reconfigureWeapon(maxDistance: Float, energyPerShoot: Float) {
        // Energy use is reconfigured before distance, and both messages go to the entity stored
        // for this object.
        getMandatoryData(BattleEntity::class).apply {
            send(ReconfigureWeaponEnergySpendingMessage(energyPerShoot))
            send(ReconfigureWeaponDistanceMessage(maxDistance))
        }
    }

    companion object {
        /**
         * The value is truncated toward zero, so 0.5 gives 16383. Only inputs within -1 to 1 stay
         * in the short range, because toShort keeps only the low 16 bits.
         */
        fun clientToServer(value: Float): Short = (value * Short.MAX_VALUE).toInt().toShort()

        fun serverToClient(value: Short): Float = value / Short.MAX_VALUE.toFloat()
    }
}
