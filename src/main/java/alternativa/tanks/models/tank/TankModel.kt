/*
 * Builds and manages the battle entity for one tank game object, and relays the server's commands
 * to that entity as messages. On load it stores the starting TankState and a TankSet of hull,
 * turret and optional drone, then builds the entity. To build it, configuration is gathered from
 * the hull, the weapon, the drone, this model and the space root, and the result is handed to the
 * world. After the entity exists, the same objects are told about it, and a local or remote death
 * handler is attached. Later calls such as kill, setState, setHealth and resetConfiguration find
 * the entity and the handlers through the object's stored data.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.event
import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.CommonTankConfig
import alternativa.tanks.battle.objects.tank.TankHudConfig
import alternativa.tanks.battle.objects.tank.chassis.ITankPhysicsServerSender
import alternativa.tanks.battle.objects.tank.chassis.TankPhysicsServerSender
import alternativa.tanks.battle.objects.tank.chassis.component.LocalTankStateServerSenderComponent
import alternativa.tanks.battle.objects.tank.chassis.message.InitTankInParkourMode
import alternativa.tanks.battle.objects.tank.components.BonusPickupComponent
import alternativa.tanks.battle.objects.tank.components.LocalSkinTransformUpdater
import alternativa.tanks.battle.objects.tank.components.LocalTankComponent
import alternativa.tanks.battle.objects.tank.components.RemoteSkinTransformUpdater
import alternativa.tanks.battle.objects.tank.components.TankBattleRoundSupportComponent
import alternativa.tanks.battle.objects.tank.components.TriggerAwareBodyComponent
import alternativa.tanks.battle.objects.tank.components.UserComponent
import alternativa.tanks.battle.objects.tank.hud.EnableDoubleTapShot
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetLocalTeamMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetPhysicsTransformMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.objects.tank.messages.TankKilledMessage
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionGeometry
import alternativa.tanks.camera.GetSpawnPosition
import alternativa.tanks.camera.SetSpawnPosition
import alternativa.tanks.display.usertitle.component.RemoteUserTitleConfigurator
import alternativa.tanks.display.usertitle.component.UserTitleComponent
import alternativa.tanks.display.usertitle.status.StatusEffectTitleComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.EntityConfigCollectorImpl
import alternativa.tanks.models.tank.armor.Armor
import alternativa.tanks.models.tank.configuration.TankConfiguration
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.killhandlers.LocalTankDeathHandler
import alternativa.tanks.models.tank.killhandlers.RemoteTankDeathHandler
import alternativa.tanks.models.tank.killhandlers.TankDeathConfirmationHandler
import alternativa.tanks.models.tank.killhandlers.TankDeathHandler
import alternativa.tanks.models.tank.resistance.TankResistances
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage
import alternativa.tanks.models.tank.spawn.TankSpawnerModel
import alternativa.tanks.models.tank.ultimate.UltimateModel
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.services.hud.BattleHudService
import android.content.Context
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.models.user.tank.TankModelBase
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.TankState
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.UpdateLocalTankLogAction
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import alternativa.client.type.adapt

class TankModel : TankModelBase(),
                  ObjectLoadPostListener,
                  ObjectUnloadListener,
                  ITankModel,
                  TankConfigProvider,
                  ITankPhysicsServerSender {
    /**
     * Services resolved through ServiceDelegate: the battle world, the redux gateway used to
     * dispatch actions and read parkour mode, the store used to read control settings, and the HUD
     * service passed to the local HUD config.
     */
    private val battleService by ServiceDelegate<BattleService>()
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val store by ServiceDelegate<Store<TOState>>()
    private val battleHudService by ServiceDelegate<BattleHudService>()

    /**
     * The order matters: createUserTank reads the TankSet through hullObject, and setState returns
     * early unless a TankState is stored. If the init params carry no state, a zeroed four-vector
     * state is stored instead.
     */
    override fun objectLoadedPost() {
        val tankState = initParam.tankState ?: TankState(Vector3(), Vector3(), Vector3(), Vector3())
        putData(TankState::class, tankState)
        prepareDefaultTankSet()
        createUserTank(false)
    }

    /**
     * Turns the TankConfiguration adapter of the current object into the TankSet that hullObject,
     * weaponObject and droneObject read on every access.
     */
    private fun prepareDefaultTankSet() {
        val configuration = Model.currentObject.adapt(TankConfiguration::class)
        val hull = configuration.hull
        val turret = configuration.turret
        val drone = configuration.drone
        putData(TankSet::class, TankSet(hull, turret, drone))
    }

    /**
     * changeAppearance is false on first load and true when resetConfiguration rebuilds the tank;
     * it is passed on unchanged to every creation listener.
     */
    private fun createUserTank(changeAppearance: Boolean) {
        val tankEntity = createTank()
        putData(BattleEntity::class, tankEntity)
        // Max health comes from the Armor adapter of the current hull, so a rebuilt tank takes the
        // value from its new hull.
        tankEntity.send(SetMaxHealthMessage.get(getMaxHealth(Model.currentObject).toFloat()))
        if (gateway.store.state.battleStatistics.isParkourMode) {
            tankEntity.send(InitTankInParkourMode)
        }
        val isLocalTank = initParam.local
        // Listeners are told in a fixed order: the user object, the hull, the weapon, the drone
        // (skipped when there is none) and then the space root.
        Model.currentObject.event<TankEntityCreationListener>().onTankEntityCreated(tankEntity, isLocalTank, changeAppearance)
        hullObject.event<TankEntityCreationListener>().onTankEntityCreated(tankEntity, isLocalTank, changeAppearance)
        weaponObject.event<TankEntityCreationListener>().onTankEntityCreated(tankEntity, isLocalTank, changeAppearance)
        droneObject?.event<TankEntityCreationListener>()?.onTankEntityCreated(tankEntity, isLocalTank, changeAppearance)
        Model.currentObject.space.rootObject.event<TankEntityCreationListener>().onTankEntityCreated(tankEntity, isLocalTank, changeAppearance)
        // A local tank is possessed, logs through redux and gets only a death handler. A remote
        // tank's handler is stored under both handler keys and is spawned at once if the init
        // params say it is alive.
        if (isLocalTank) {
            tankEntity.tag = "LocalTank"
            tankEntity.possess()
            val deathHandler = LocalTankDeathHandler(Model.currentObject, tankEntity)
            putData(TankDeathHandler::class, deathHandler)
            tankEntity.logger = { message ->
                gateway.dispatch(UpdateLocalTankLogAction(message))
            }

            if ((store.state).settings.controlsSettings.fireOnDoubleTap) {
                tankEntity.send(EnableDoubleTapShot)
            }
        } else {
            val deathHandler = RemoteTankDeathHandler(tankEntity)
            putData(TankDeathHandler::class, deathHandler)
            putData(TankDeathConfirmationHandler::class, deathHandler)
            spawnIfAlive(tankEntity)
        }
    }

    /**
     * Configuration providers are called in the same order as the creation listeners, so later
     * providers add configs after earlier ones. The collected config is wrapped in a function with
     * a BattleEntity receiver that ignores the receiver and applies the config to the entity
     * argument.
     */
    private fun createTank() = battleService.world.createEntity(EntityConfigCollectorImpl().apply {
        val ultimateEnabled = Model.currentObject.getInitParam(UltimateModel::class).enabled
        val local = initParam.local
        hullObject.event<HullConfigProvider>().collectHullConfig(this, Model.currentObject, local, ultimateEnabled)
        val weaponObject = weaponObject
        weaponObject.event<WeaponConfigProvider>().collectWeaponConfig(this, Model.currentObject, local)
        droneObject?.event<TankConfigProvider>()?.collectTankConfig(this, local)
        Model.currentObject.event<TankConfigProvider>().collectTankConfig(this, local)
        Model.currentObject.space.rootObject.event<TankConfigProvider>().collectTankConfig(this, local)
    }.config.let { config -> fun BattleEntity.(entity: BattleEntity) = config(entity) })

    /**
     * These getters read the stored TankSet on each access, so after resetConfiguration replaces
     * the set they return the new parts.
     */
    private val hullObject: IGameObject get() = getMandatoryData(TankSet::class).hull
    private val weaponObject: IGameObject get() = getMandatoryData(TankSet::class).turret
    private val droneObject: IGameObject? get() = getMandatoryData(TankSet::class).drone

    private fun getMaxHealth(userObject: IGameObject) = hullObject.adapt(Armor::class).maxHealth

    /**
     * A spawn is sent only when the init params have a state and health above zero. For example,
     * health 0 or a null state sends nothing. The client state becomes ACTIVE only when the logic
     * state is ACTIVE.
     */
    private fun spawnIfAlive(tank: BattleEntity) {
        val tankState = initParam.tankState
        val health = initParam.health
        if (tankState != null && health > 0) {
            val incarnationId = Model.currentObject.getInitParam(TankSpawnerModel::class).incarnationId
            tank.send(SpawnMessage(tankState.position, tankState.orientation, health, incarnationId, initParam.team))
            if (initParam.logicState === TankLogicState.ACTIVE) {
                tank.send(ClientTankStateMessage.get(ClientTankState.ACTIVE))
            }
        }
    }

    /**
     * Called during createTank, because this model is one of the TankConfigProviders queried
     * there. For a local tank it also tells the game mode entity the local team, as a side effect
     * of collecting the config.
     */
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        collectCommonTankConfig(configCollector)
        if (isLocal) {
            battleService.world.getGameModeEntity().send(SetLocalTeamMessage(initParam.team))
            collectLocalTankConfig(configCollector)
        } else {
            collectRemoteTankConfig(configCollector)
        }
    }

    /**
     * The current object is captured before the lambda, because the lambda runs later inside
     * createEntity. The physics sender is given this model, which implements
     * ITankPhysicsServerSender, so state updates go out through sendState.
     */
    private fun collectLocalTankConfig(configCollector: EntityConfigCollector) {
        val tankGameObject = Model.currentObject
        configCollector.addConfig { tank: BattleEntity ->
            tank.createComponent<LocalTankComponent> {}
            tank.createComponent<TriggerAwareBodyComponent> {}
            val physicsServerSender = TankPhysicsServerSender(tankGameObject, this@TankModel)
            tank.createComponent<LocalTankStateServerSenderComponent> {
                init(physicsServerSender)
            }
            tank.createComponent<LocalSkinTransformUpdater> {}
            tank.createComponent<BonusPickupComponent> {}
        }
        configCollector.addConfig(TankHudConfig(TankHudTextures(), battleHudService, gateway))
    }

    /**
     * Remote tanks get title and skin components. The title configurator receives the current
     * resistances as they stand when the config runs.
     */
    private fun collectRemoteTankConfig(configCollector: EntityConfigCollector) {
        configCollector.addConfig { tank: BattleEntity ->
            tank.createComponent<RemoteUserTitleConfigurator> {
                init(resistances)
            }
            tank.createComponent<UserTitleComponent> {}
            tank.createComponent<RemoteSkinTransformUpdater> {}
        }
    }

    /**
     * Components added here go on every tank, local or remote, ahead of the local or remote ones.
     */
    private fun collectCommonTankConfig(configCollector: EntityConfigCollector) {
        configCollector.addConfig(CommonTankConfig(Model.currentObject.id, initParam.team))
        val userObject = Model.currentObject
        configCollector.addConfig { tank: BattleEntity ->
            tank.createComponent<UserComponent> {
                init(userObject)
            }
            tank.createComponent<FontTexturesComponent> {
                init(fontTexturesRegistry)
            }
            tank.createComponent<TankBattleRoundSupportComponent> {}
            tank.createComponent<DetailedCollisionGeometry> {}
            tank.createComponent<StatusEffectTitleComponent> {}
        }
    }

    /**
     * Created lazily on first use, then shared by every tank entity this model builds, so the
     * Context service is first needed when a FontTexturesComponent is configured.
     */
    private val fontTexturesRegistry: FontTexturesRegistry by lazy {
        FontTexturesRegistry(context)
    }

    private val context by ServiceDelegate<Context>()

    /**
     * Each read builds a new array from the TankResistances adapter.
     */
    private val resistances: Array<TankResistance>
        get() = Model.currentObject.adapt(TankResistances::class).resistances.toTypedArray()

    override fun objectUnloaded() {
        destroyUserTank()
    }

    /**
     * Does nothing when no entity is stored. Otherwise the entity is despawned and then removed
     * from the world, in that order.
     */
    private fun destroyUserTank() {
        getData(BattleEntity::class)?.let {
            it.send(DespawnMessage)
            battleService.world.destroyEntity(it)
        }
    }

    /**
     * The kill log action is dispatched after die has updated the entity and run the death
     * handler.
     */
    override fun kill(killerTankId: Long, respawnDelay: Int, damageType: DamageType, isCritical: Boolean) {
        die(respawnDelay, isCritical, damageType)

        gateway.dispatch(TankDestroyLogsActions.OnKilled(killerTankId, Model.currentObject.id, damageType))
    }

    /**
     * The killed message goes to the entity before the death handler runs with the respawn delay.
     * Both the entity and the handler must have been stored by createUserTank.
     */
    override fun die(respawnDelay: Int, isCritical: Boolean, damageType: DamageType?) {
        val message = tankKilledMessage(isCritical, damageType)
        getMandatoryData(BattleEntity::class).send(message)
        getMandatoryData(TankDeathHandler::class).handleTankDeath(respawnDelay)
    }

    /**
     * One instance serves every death. Each call invokes it with the critical flag and damage
     * type, and the result is sent.
     */
    private val tankKilledMessage = TankKilledMessage(false, null)

    /**
     * In the code here, only the remote branch of createUserTank stores a confirmation handler, so
     * for a local tank this call does nothing.
     */
    override fun deathConfirmed() {
        getData(TankDeathConfirmationHandler::class)?.handleDeathConfirmation()
    }

    override fun setHealth(newHealth: Float) {
        getMandatoryData(BattleEntity::class).send(SetHealthMessage.get(newHealth))
    }

    override fun activateTank() {
        getMandatoryData(BattleEntity::class).send(ClientTankStateMessage.get(ClientTankState.ACTIVE))
    }

    /**
     * Returns early if no TankState has been stored yet. Otherwise an invalid command is logged
     * and corrected in place, then copied into the stored state and sent to the entity if one
     * exists.
     */
    override fun setState(command: TankState) {
        val tankState = getData(TankState::class) ?: return

        if (!TankStateUtils.isValid(command)) {
            logInvalidMoveCommand(command)
            TankStateUtils.correctInvalid(command)
        }
        TankStateUtils.init(tankState, command)
        getData(BattleEntity::class)?.send(stateCommandMessage(command))
    }

    /**
     * specificationId is cut down to a Short. For example, 70000 arrives as 4464.
     */
    override fun sendState(clientTime: Int, specificationId: Int, state: TankState) {
        server.stateCommand(clientTime, specificationId.toShort(), state)
    }

    override fun handleCollisionWithOtherTank(otherTankVelocityZ: Float) {
        server.handleCollisionWithOtherTank(otherTankVelocityZ)
    }

    /**
     * One transform message is reused for every setState call and invoked with the command before
     * each send.
     */
    private val stateCommandMessage = SetPhysicsTransformMessage()

    /**
     * The marker is stored on the first invalid command, so only one invalid command per object is
     * logged. The vector is cloned so that zeroing its parts does not change the command. For
     * example, (1, NaN, 3) is logged as (0, NaN, 0).
     */
    private fun logInvalidMoveCommand(command: TankState) {
        if (getData(InvalidMoveCommandMarker::class) == null) {
            putData(InvalidMoveCommandMarker::class, InvalidMoveCommandMarker)
            val invalidMoveCommandState = getInvalidMoveCommandState(command)
            val vector = invalidMoveCommandState.getVector(command).clone()
            // Finite components are zeroed so that only the invalid ones remain in the log
            if (!vector.x.isInfinite() && !vector.x.isNaN()) vector.x = 0f
            if (!vector.y.isInfinite() && !vector.y.isNaN()) vector.y = 0f
            if (!vector.z.isInfinite() && !vector.z.isNaN()) vector.z = 0f
            AlternativaLogger.error(this, "Invalid move command state: ${invalidMoveCommandState.name}, $vector")
        }
    }

    /**
     * Picks the first non-finite vector in declared order, so a bad position is reported before a
     * bad orientation. If all four vectors are finite, `first` throws NoSuchElementException.
     */
    private fun getInvalidMoveCommandState(command: TankState): InvalidMoveCommandState {
        return InvalidMoveCommandState.values().first { !it.getVector(command).isFinite() }
    }

    /**
     * Stored only as a flag meaning an invalid move command was already logged.
     */
    object InvalidMoveCommandMarker

    /**
     * Declared in the order the vectors are checked when looking for the invalid one.
     */
    enum class InvalidMoveCommandState {
        POSITION {
            override fun getVector(command: TankState) = command.position
        },
        ORIENTATION {
            override fun getVector(command: TankState) = command.orientation
        },
        VELOCITY {
            override fun getVector(command: TankState) = command.linearVelocity
        },
        ANGULAR_VELOCITY {
            override fun getVector(command: TankState) = command.angularVelocity
        };

        abstract fun getVector(command: TankState): Vector3
    }

    override fun sendDeathConfirmationCommand() {
        server.deathConfirmationCommand()
    }

    override val hull: IGameObject get() = hullObject

    override val weapon: IGameObject get() = weaponObject

    /**
     * If the hull, weapon and drone ids already match the current set, the tank is left untouched.
     * Otherwise the tank is rebuilt from loaded objects, and a drone id of 0 means no drone.
     */
    override fun resetConfiguration(hullId: Long, weaponId: Long, droneId: Long, fullHealthHits: Int) {
        if (getMandatoryData(TankSet::class).eq(hullId, weaponId, droneId)) return

        // The spawn position is asked of the old entity before it is destroyed. Its position and
        // rotation are read from this same message object afterwards.
        val position = GetSpawnPosition()
        getMandatoryData(BattleEntity::class).send(position)

        destroyUserTank()
        val hull = Model.currentObject.space.getLoadedObject(hullId)
        val turret = Model.currentObject.space.getLoadedObject(weaponId)
        val drone = if (droneId == 0L) null else Model.currentObject.space.getLoadedObject(droneId)
        val tankSet = TankSet(hull, turret, drone)
        putData(TankSet::class, tankSet)
        createUserTank(true)

        // These go to the entity just built by createUserTank. The spawn preparation takes only
        // the z part of the rotation.
        getMandatoryData(BattleEntity::class).send(SetSpawnPosition(position.position, position.rotation))
        getMandatoryData(BattleEntity::class).send(PrepareToSpawnMessage(position.position, position.rotation.z))
    }

    override fun push(hitPoint: Vector3, force: Vector3) {
        // The entity is found through the current object's getTankEntity rather than this model's
        // stored data.
        Model.currentObject.getTankEntity().send(ApplyForceMessage.get(hitPoint, force, 5e6f))
    }

    override val tankEntity: BattleEntity get() = getMandatoryData(BattleEntity::class)

    override val tankEntityOrNull: BattleEntity? get() = getData(BattleEntity::class)

    /**
     * eq treats a missing drone as id 0L. For example, a set with no drone matches droneId 0 when
     * the hull and turret ids match.
     */
    data class TankSet(val hull: IGameObject, val turret: IGameObject, val drone: IGameObject?) {
        fun eq(hullId: Long,
               turretId: Long,
               droneId: Long) = (hull.id == hullId && turret.id == turretId && (drone?.id ?: 0L) == droneId)
    }
}
