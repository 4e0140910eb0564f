/*
 * Builds the client-side 3D battle when the battle object loads, tears it down on unload, and acts
 * as the BattleService other code uses to query battle state and per-battle data. On load it
 * registers per-battle services, copies the round timing values from init params, and creates the
 * renderer, audio and World. It then parses the map, pre-fills the object pool and builds the
 * game-mode entity from configs gathered from the battle object and its map. Next it sets camera,
 * lighting and colour, starts ticking, dispatches Redux actions and subscribes to audio and pause
 * actions. Any throwable during load logs, asks for an app restart and closes the space. Accessors
 * that read battle data push battleObject as Model.currentObject and pop it in finally, because
 * model data is stored per current object.
 */
package alternativa.tanks.models.battle.battlefield

import alternativa.client.type.event
import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.ObjectUnloadPostListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.A3DPrograms
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.tanks.World
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.DustSettings
import alternativa.tanks.battle.armor.components.ultimate.terminator.JuggernautUltimateEffect
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearBangSprite
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearLightEffect
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearLightWaveEffect
import alternativa.tanks.battle.battlemap.BattleMapParser
import alternativa.tanks.battle.events.BattleRestartMessage
import alternativa.tanks.battle.modes.GameModeInitMessage
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.drone.PaintMaterialsFactory
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.objects.tank.tankskin.DetailedCollisionDetector
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.DefaultTankSkinMaterialsFactory
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.scene3d.DecalEntry
import alternativa.tanks.battle.weapons.stream.effects.StreamWeaponGraphicEffect
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtilleryFlame
import alternativa.tanks.battle.weapons.types.artillery.sfx.ArtillerySmoke
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunPowEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.RailgunShotTrailEffect
import alternativa.tanks.battle.weapons.types.railgun.effects.ShotSmokeEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.EnterTrailEffect
import alternativa.tanks.battle.weapons.types.shaft.sfx.ExitTrailEffect
import alternativa.tanks.battle.weapons.types.striker.sfx.RocketSmoke
import alternativa.tanks.bonuses.BonusCache
import alternativa.tanks.camera.flycamera.FlyCameraEntity
import alternativa.tanks.engine3d.BattlePrograms
import alternativa.tanks.input.Input
import alternativa.tanks.input.InputManager
import alternativa.tanks.display.usertitle.component.UserTitlesConfigurator
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.EntityConfigCollectorImpl
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.battle.battlefield.billboard.BillboardsModel
import alternativa.tanks.models.battle.battlefield.event.BattleFinishListener
import alternativa.tanks.models.battle.battlefield.event.BattleRestartListener
import alternativa.tanks.models.coloradjust.IColorAdjust
import alternativa.tanks.models.domination.sfx.BeamEffect
import alternativa.tanks.models.map.BattleMapModel
import alternativa.tanks.models.mapbonuslight.IMapBonusLight
import alternativa.tanks.models.status.StatusEffectDescriptionComponent
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.services.battlereadiness.BattleReadinessService
import alternativa.tanks.services.colortransform.ColorTransformService
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.CrystalBonusEffect
import alternativa.tanks.sfx.DecalEffect
import alternativa.tanks.sfx.ExternalObject3DPositionProvider
import alternativa.tanks.sfx.FadingLightEffect
import alternativa.tanks.sfx.FixedPooledPositionProvider
import alternativa.tanks.sfx.LambdaPooledPositionProvider
import alternativa.tanks.sfx.LimitedDistanceAnimatedSpriteEffect
import alternativa.tanks.sfx.MovingObject3DPositionProvider
import alternativa.tanks.sfx.MuzzlePositionProvider
import alternativa.tanks.sfx.NormalObject3DPositionProvider
import alternativa.tanks.sfx.OmniStreamLightEffect
import alternativa.tanks.sfx.PlaneMuzzleFlashEffect
import alternativa.tanks.sfx.ScalingObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import alternativa.tanks.sfx.christmas.ChristmasTreeToyEffect
import alternativa.tanks.sfx.damageindicator.DamageIndicatorEffect
import alternativa.tanks.sfx.effect.SparkleSphereEffectFew
import alternativa.tanks.sfx.effect.SparkleSphereEffectMany
import alternativa.tanks.sfx.levelup.LightBeamEffect
import alternativa.tanks.sfx.levelup.LightWaveEffect
import alternativa.tanks.sfx.levelup.SparkEffect
import alternativa.tanks.sound.SoundListenerController
import android.content.Context
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import kotlin.reflect.KClass
import projects.tanks.battlefield.R
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoService
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldModelBase
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData
import projects.tanks.multiplatform.battlefield.models.map.BattleMapCC
import projects.tanks.multiplatform.battleservice.BattleRoundParameters
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.battle.ResetLocalTankLogAction
import tanks.client.lobby.redux.battle.hud.BattlePauseActions
import tanks.client.lobby.redux.battle.hud.TankDestroyLogsActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions
import tanks.client.lobby.redux.garage.ResetRestrictionMountCategory
import tanks.client.lobby.redux.matchmaking.MatchmakingActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.system.SystemActions
import tanks.material.paint.TextureResourcesRegistry
import alternativa.client.type.adapt

/**
 * Battle model.
 *
 * Represents 3D world and performs its initialization.
 *
 */
class BattlefieldModel : BattlefieldModelBase(),
        ObjectLoadListener,
        ObjectUnloadListener,
        ObjectUnloadPostListener,
        BattleService,
        GameModeConfigProvider {

    /**
     * Set from initParam.active on load, to true by battleStart and battleRestart, and to false by
     * battleFinish; isBattleActive returns it.
     */
    var battleActive: Boolean = false

    /**
     * This and the three durations below come from init params in objectLoaded and reach the
     * game-mode entity through GameModeInitMessage, whose argument order differs from the order of
     * these fields.
     */
    private var _respawnDuration: Int = 0
    override val respawnDuration: Int get() = _respawnDuration

    private var _respawnCameraDelayMs: Int = 0
    override val respawnCameraDelayMs: Int get() = _respawnCameraDelayMs

    private var _wreckOnFieldDurationMs: Int = 0
    override val wreckOnFieldDurationMs: Int get() = _wreckOnFieldDurationMs

    /**
     * Has no getter, so the game-mode entity only receives this value through GameModeInitMessage.
     */
    private var _deadPhantomOnFieldDurationMs: Int = 0

    /**
     * Captured in objectLoaded and set to null in objectUnloadedPost. While it is null, the world
     * getter throws, putBattleData and clearBattleData do nothing, getBattleData returns null and
     * FPS statistics are not sent.
     */
    var battleObject: IGameObject? = null

    /* SERVICES */

    private val context by ServiceDelegate(Context::class, null)
    /**
     * Two PlatformHandler services are told apart by name: "spaces" goes to World and "audio" goes
     * to AudioService.
     */
    private val spaceHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    /**
     * A KClass cannot carry a generic type argument, so the class is cast unchecked to
     * Store<TOState>; the gateway below uses the same cast.
     */
    private val store by ServiceDelegate(Store::class as KClass<Store<TOState>>, null)
    private val colorTransformService by ServiceDelegate(ColorTransformService::class, null)
    private val battleInfoService by ServiceDelegate(BattleInfoService::class, null)
    private val battleReadinessService by ServiceDelegate(BattleReadinessService::class, null)
    private val lightingAdjustService by ServiceDelegate(ILightingEffectsService::class, null)
    private val gateway by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)
    private val input by ServiceDelegate(Input::class, null)
    /**
     * The initializer reads input, which resolves its delegate when the model is constructed
     * rather than when the battle loads.
     */
    private val inputManager = InputManager(input)
    private val audioHandler by ServiceDelegate(PlatformHandler::class, "audio")


    /* DATA */
    override val world: World get() {
        // Fails with IllegalStateException before objectLoaded has set battleObject, or after
        // unload.
        val battleObject = checkNotNull(this.battleObject)
        // getMandatoryData reads data of Model.currentObject, so the battle object is pushed first
        // and popped in finally, even if the data is missing.
        Model.currentObject = battleObject
        try {
            return getMandatoryData(World::class)
        } finally {
            Model.popObject()
        }
    }

    /**
     * Resolved through the map object's init params each time it is read; it is not cached.
     */
    private val battleMap: BattleMapCC get() = initParam.map.getInitParam(BattleMapModel::class)

    /**
     * Added as a tick function of the World. It is reset on load, finish and restart, and its
     * average FPS is sent to the server when the battle finishes.
     */
    private val fullTimeStatistics = TimeStatistics()

    /**
     * Given to the map parser for prop textures and cleared in objectUnloadedPost.
     */
    private val propsTexturesRegistry = TextureResourcesRegistry()

    override fun objectLoaded() {
        try {
            AlternativaLogger.addContext("BattlefieldModel:objectLoaded($id)", "onEnter")
            // Runs before the World and map exist, so anything built later can resolve
            // BattleService, TankPartsCache and the material factories through OSGi.
            registerBattlefieldServices()
            // Shows the loader screen while the battle is being built.
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.System.Loader()))
            // Taken from the current object at load time; every later push and pop of the battle
            // object uses this reference.
            battleObject = Model.currentObject
            battleActive = initParam.active
            _respawnDuration = initParam.respawnDuration
            _respawnCameraDelayMs = initParam.respawnCameraDelayMs
            _wreckOnFieldDurationMs = initParam.wreckOnFieldDurationMs
            _deadPhantomOnFieldDurationMs = initParam.deadPhantomOnFieldDurationMs

            setBattleInfoServiceParams()

            val graphicsSettings = store.state.settings.graphicsSettings
            val quality = graphicsSettings.quality
            // The registry receives both the generic and the battle shader programs before the
            // Renderer is created from it.
            val programsRegistry = ProgramsRegistry()
            A3DPrograms.register(programsRegistry)
            BattlePrograms.register(programsRegistry)
            val renderer = Renderer(programsRegistry, quality)
            val surface = GLSurfaceViewRenderer(renderer)

            // create audio service
            val audio = AudioService(context, audioHandler)
            // Sound is switched on or off from the game settings, but volume starts at 0 and is
            // raised only by a SetBattleAudioVolume action handled in the subscription below.
            audio.setActive(gateway.store.state.settings.gameSettings.isSound) // инициализация переменной звука в игре.
            audio.setVolume(0f)

            // World stays local until putData below. Until then, code that calls the world getter
            // would fail, so the map parser receives the instance directly.
            val world = World(spaceHandler, surface, inputManager, audio)
            val map = BattleMapParser(
                    battleMap.mapResource,
                    battleMap.skyboxVerticalAxisRotationDegrees,
                    battleMap.skyboxSides,
                    battleMap.gravity,
                    Model.currentObject.getInitParam(BillboardsModel::class).defaultBillboardImage,
                    battleMap.fogParams.alpha == -1f,
                    quality.grassEnabled,
                    world,
                    propsTexturesRegistry,
                    initParam.parkourMode
            ).setupMap()
            // From here on, the world getter finds this instance. The subscription further down
            // depends on that.
            putData(World::class, world)

            populateObjectPool(world)

            val dustParams = battleMap.dustParams
            val dustSettings = DustSettings(
                    world.effectsTexturesRegistry,
                    dustParams.dustParticle,
                    dustParams.dustFarDistance,
                    dustParams.dustNearDistance,
                    dustParams.dustSize,
                    dustParams.alpha,
                    dustParams.density
            ).apply {
                // Evaluated on each call, so dust follows the quality object's current dustEnabled
                // flag rather than a copy taken at load.
                isEnabled = { quality.dustEnabled }
            }

            // Gravity comes from the map params, and bounds come from the map that was just
            // parsed.
            val mapParams = World.MapParams(battleMap.gravity, map.mapBounds, dustSettings)
            // Map parameters are set before the game-mode entity and fly camera are created.
            world.setMapParameters(mapParams)

            // initialize entity of selected game mode on current map
            createGameModeEntity(world)

            FlyCameraEntity.create(world)
            // Tells the readiness service the map is ready; reset() in objectUnloadedPost reverses
            // this.
            battleReadinessService.unlockMap()

            world.setupDynamicShadows(battleMap.dynamicShadowParams)
            world.setupFog(battleMap.fogParams)

            val camera = world.camera
            // Starting camera at (0, -1000, 1000) aimed at the origin, used until other code moves
            // it.
            camera.setPosition(0f, -1000f, 1000f)
            camera.lookAt(0f, 0f, 0f)
            world.addTickFunction(SoundListenerController(world.camera, audio)) // Update sound listener each frame.

            initColorAdjust()

            initBonusAdjust()

            // Reset before registering, so the FPS average covers only time since this load.
            fullTimeStatistics.reset()
            world.addTickFunction(fullTimeStatistics)
            // Ticking starts only after every tick function above has been added.
            world.startTicking()

            gateway.dispatch(BattleResultActions.Init)
            gateway.dispatch(BattleUsersActions.Init)
            gateway.dispatch(BattleViewActions.Init)
            // The battle object is adapted to BattleModel only to read its battle mode for the
            // statistics screen.
            val battleModel = Model.currentObject.adapt<BattleModel>()
            gateway.dispatch(BattleStatisticsAction.SetBattleMode(battleModel.battleMode))

            gateway.dispatch(BattleViewActions.SetBattleView(surface))
            // Tells matchmaking which battle object the player entered, by its id.
            gateway.dispatch(MatchmakingActions.EnterToBattle(Model.currentObject.id))

            gateway.dispatch(BattlePauseActions.Reset)
            gateway.dispatch(TankDestroyLogsActions.Reset)
            // The idle kick period from init params is dispatched as a Long.
            gateway.dispatch(BattlePauseActions.SetIdleKickPeriod(initParam.idleKickPeriodMsec.toLong()))

            // The subscription is keyed by this model and removed in objectUnloaded. The audio
            // captured here is read once through the world getter, so it is the AudioService
            // created above.
            gateway.subscribe(this) {
                val audio = this@BattlefieldModel.world.audio
                add(BattleViewActions.SetBattleAudioVolume::class) { action ->
                    audio.setVolume(action.volume, action.transitionTime, action.delayInMs)
                }
                add(BattleViewActions.DestroyBattleAudio::class) {
                    // Fades volume to 0 with the same argument order as SetBattleAudioVolume
                    // (volume, transition time, delay), then deactivates audio with a 1000
                    // argument.
                    audio.setVolume(0f, 100, 0)
                    audio.setActive(false, 1000)
                }
                // Each handler looks up the entity tagged "LocalTank" when the action arrives; if
                // none exists, the safe call sends nothing. ReturnToBattle and DeactivatePause
                // both send DeactivatePauseMessage.
                add(BattleStatisticsAction.ReturnToBattle ::class) { this@BattlefieldModel.world.findEntityByTag("LocalTank")?.send(DeactivatePauseMessage) }
                add(BattlePauseActions.DeactivatePause ::class, { this@BattlefieldModel.world.findEntityByTag("LocalTank")?.send(DeactivatePauseMessage) })
                add(BattlePauseActions.ActivatePause ::class, { this@BattlefieldModel.world.findEntityByTag("LocalTank")?.send(ActivatePauseMessage) })
            }
            AlternativaLogger.addContext("BattlefieldModel:objectLoaded($id)", "onLeave")
        } catch (e: Throwable) {
            // Any throwable from the steps above, including failures in map parsing or GL setup,
            // ends here.
            val errorMessage = context.getString(R.string.battle_load_error)
            emergencyCloseSpace(errorMessage, e)
        }
    }

    /**
     * Records every service class it registers, so close() unregisters exactly those classes from
     * OSGi. Because a set is used, registering the same class twice is recorded once.
     */
    class BattlefieldServices : AutoCloseable {
        val serviceClasses = mutableSetOf<KClass<*>>()

        fun <T : Any> register(serviceClass: KClass<T>, service: T) {
            OSGi.instance.registerService(serviceClass, service)
            serviceClasses += serviceClass
        }

        /**
         * The reified overload registers under the type argument, so an explicit argument such as
         * <BattleService> registers under that interface rather than under the object's runtime
         * class.
         */
        inline fun <reified T : Any> register(service: T) {
            register(T::class, service)
        }

        override fun close() {
            serviceClasses
                    .forEach {
                        OSGi.instance.unregisterService(it)
                    }
        }
    }

    private fun registerBattlefieldServices() {
        val services = BattlefieldServices()
        // Stored as data on the battle object, which makes the registered classes available for
        // later unregistering.
        putData(BattlefieldServices::class, services)

        val battleService = Model.currentObject.adapt<BattleService>()
        services.register<BattleService>(battleService)

        val tankPartsCache = TankPartsCache()
        services.register(tankPartsCache)

        // A single factory instance is registered under both TankSkinMaterialsFactory and
        // PaintMaterialsFactory.
        val tankSkinMaterialsFactory = DefaultTankSkinMaterialsFactory()
        services.register<TankSkinMaterialsFactory>(tankSkinMaterialsFactory)
        services.register<PaintMaterialsFactory>(tankSkinMaterialsFactory)
    }

    private fun emergencyCloseSpace(
            errorMessage: String,
            e: Throwable
    ) {
        // A throwable without a message is logged with an empty string.
        AlternativaLogger.error(this, e.message ?:"", e)
        gateway.dispatch(SystemActions.ShowRestartApplicationMessage(errorMessage))
        // Closes the space of the current object, which ends this battle.
        Model.currentObject.space.close()
    }

    /**
     * Creates entity of selected game mode on [world] with config, which is formed
     * by adding extension configs in [GameModeConfigProvider.collectGameModeConfig] of each
     * provider. These providers are the battle object and its map.
     */
    private fun createGameModeEntity(world: World) {
        // Config extensions are collected from the battle object first and then from its map.
        // Creation listeners are notified in the same order, and only after that does the entity
        // receive GameModeInitMessage.
        val collector = EntityConfigCollectorImpl()
        Model.currentObject
                .event<GameModeConfigProvider>()
                .collectGameModeConfig(collector)

        initParam.map
                .event<GameModeConfigProvider>()
                .collectGameModeConfig(collector)

        // The new entity is configured by every extension the collector gathered.
        val entity = world.createEntity { collector.config(it) }
        Model.currentObject
                .event<GameModeCreationListener>()
                .onGameModeCreated(entity)
        initParam.map
                .event<GameModeCreationListener>()
                .onGameModeCreated(entity)

        entity.send(
                GameModeInitMessage(
                        _respawnDuration,
                        _wreckOnFieldDurationMs,
                        _deadPhantomOnFieldDurationMs,
                        _respawnCameraDelayMs
                )
        )
    }

    /**
     * This model is itself a GameModeConfigProvider on the battle object, so createGameModeEntity
     * adds these three components to every game-mode entity.
     */
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        with(collector) {
            addConfig { entity ->
                entity.createComponent<UserTitlesConfigurator>()
                entity.createComponent<DetailedCollisionDetector>()
                entity.createComponent<StatusEffectDescriptionComponent>()
            }
        }
    }

    override fun objectUnloaded() {
        // Stops the audio and pause handlers before the post-unload cleanup sets battleObject to
        // null, so they cannot reach the world getter after that.
        gateway.unsubscribe(this)
    }

    override fun objectUnloadedPost() {
        AlternativaLogger.addContext("BattlefieldModel:objectUnloaded($id)", "onEnter")
        // Releases prop textures gathered by the map parser, along with input bindings and the
        // bonus cache.
        propsTexturesRegistry.clear()
        input.removeBindings()
        BonusCache.clear()

        battleInfoService.resetCurrentBattle()
        // After this, battle-data accessors do nothing or return null, and the world getter
        // throws.
        battleObject = null
        battleReadinessService.reset()

        gateway.dispatch(BattleViewActions.DestroyBattleView)
        gateway.dispatch(ResetLocalTankLogAction)
        gateway.dispatch(ResetRestrictionMountCategory)
        gateway.dispatch(TankDestroyLogsActions.Reset)
        AlternativaLogger.addContext("BattlefieldModel:objectUnloaded($id)", "onLeave")

        // Returns to the lobby home unless the battle result screen or a system message, such as
        // the restart prompt from emergencyCloseSpace, is showing.
        val current = gateway.store.state.screen.current
        if (current != NavigationRoot.BattleResult && current != NavigationRoot.System.Message) {
            gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home, false))
        }
    }

    override val isBattleActive: Boolean
        get() {
            return battleActive
        }

    private fun setBattleInfoServiceParams() {
        // The level range from init params is stored with the battle id in the battle info
        // service.
        val minUserLevel: Int = initParam.range.min
        val maxUserLevel: Int = initParam.range.max
        battleInfoService.setCurrentSelectionBattle(Model.currentObject.id, minUserLevel, maxUserLevel)
        // withoutSupplies is true when the battle options do not include Supplies.
        battleInfoService.withoutSupplies = !initParam.battleOptions.contains(BattleOption.Supplies)
    }

    private fun initBonusAdjust() {
        // The map object supplies the bonus light intensity and colour adjustment for the lighting
        // service.
        val mapBonusLight: IMapBonusLight = initParam.map.adapt<IMapBonusLight>()
        lightingAdjustService.setBonusLighting(mapBonusLight.getBonusLightIntensity(), mapBonusLight.getHWBonusColorAdjust())
    }

    private fun initColorAdjust() {
        // The map's heat and frost colour adjustments are passed to the colour transform service.
        val colorAdj: IColorAdjust = initParam.map.adapt<IColorAdjust>()
        colorTransformService.setColorAdjust(colorAdj.getHWHeat(), colorAdj.getHWFrost())
    }

    override fun battleFinish() {
        battleActive = false

        // Finish listeners on the battle object run first. After that, every tank of the base game
        // mode is sent the DISABLED client state.
        val battleListener = Model.currentObject.event(BattleFinishListener::class)
        battleListener.onBattleFinish()

        // set disabled state for all tanks
        val activatedTanks = getBaseGameMode(world).tanks
        activatedTanks.forEach {
            it.send(ClientTankStateMessage.get(ClientTankState.DISABLED))
        }

        // Sent before the reset, so the reported average covers the whole round.
        sendTimeStatisticsToServer()
        fullTimeStatistics.reset()
    }

    private fun sendTimeStatisticsToServer() {
        val battleObject = this.battleObject
        // Without a battle object nothing is sent. Otherwise it is pushed as current so the server
        // call belongs to it.
        if (battleObject != null) {
            Model.currentObject = battleObject
            try {
                server.sendTimeStatisticsCommand(fpsStatisticType, fullTimeStatistics.getAverageFPS())
            } finally {
                Model.popObject()
            }
        }
    }

    override fun traceHit(hitTraceData: HitTraceData) {
        HitTracer.trace(hitTraceData)
    }

    override fun battleStart(params: BattleRoundParameters) {
        // Only marks the battle active; the round parameters are not read.
        battleActive = true
    }

    override fun battleRestart() {
        // Resets pause state and marks the battle active, then runs restart listeners, then sends
        // BattleRestartMessage to the game-mode entity, then restarts FPS averaging.
        gateway.dispatch(BattlePauseActions.Reset)
        battleActive = true
        var battleListener = Model.currentObject.event(BattleRestartListener::class)
        battleListener.onBattleRestart()

        getGameModeEntity(world).send(BattleRestartMessage)
        fullTimeStatistics.reset()
    }

    private val fpsStatisticType: FpsStatisticType
        get() {
            // Always HARDWARE_BASELINE, the type sent with every FPS statistic.
            return FpsStatisticType.HARDWARE_BASELINE
        }

    /**
     * Stores data on the battle object. When battleObject is null the call is silently dropped.
     */
    override fun <T : Any> putBattleData(dataClass: KClass<T>, data: T) {
        val battleObject = this.battleObject
        if (battleObject != null) {
            Model.currentObject = battleObject
            try {
                putData(dataClass, data)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Returns null both when no battle object exists and when the data is missing.
     */
    override fun <T : Any> getBattleData(dataClass: KClass<T>): T? {
        var res: T? = null
        val battleObject = this.battleObject
        if (battleObject != null) {
            Model.currentObject = battleObject
            try {
                res = getData(dataClass)
            } finally {
                Model.popObject()
            }
        }
        return res
    }

    /**
     * Removes data from the battle object; does nothing when battleObject is null.
     */
    override fun <T : Any> clearBattleData(dataClass: KClass<T>) {
        val battleObject = this.battleObject
        if (battleObject != null) {
            Model.currentObject = battleObject
            try {
                clearData(dataClass)
            } finally {
                Model.popObject()
            }
        }
    }

    /* PERFORMANCE */

    // Pre-fills the world object pool with frequently used effects and position providers
    private fun populateObjectPool(world: World) {
        // Counts: 50 each for AnimatedSpriteEffect and RocketSmoke, 5 for
        // JuggernautUltimateEffect, and 3 for every other type.
        with(world.objectPool) {
            populate<PlaneMuzzleFlashEffect>(3)
            populate<AnimatedSpriteEffect>(50)
            populate<LambdaPooledPositionProvider>(3)
            populate<FixedPooledPositionProvider>(3)
            populate<EnterTrailEffect>(3)
            populate<ExitTrailEffect>(3)
            populate<StreamWeaponGraphicEffect>(3)
            populate<ShotSmokeEffect>(3)
            populate<RailgunShotTrailEffect>(3)
            populate<CrystalBonusEffect>(3)
            populate<BeamEffect>(3)
            populate<DamageIndicatorEffect>(3)
            populate<OmniStreamLightEffect>(3)
            populate<RocketSmoke>(50)
            populate<ArtillerySmoke>(3)
            populate<AnimatedLightEffect>(3)
            populate<LimitedDistanceAnimatedSpriteEffect>(3)
            populate<SparkEffect>(3)
            populate<LightBeamEffect>(3)
            populate<RailgunPowEffect>(3)
            populate<AnimatedPlaneEffect>(3)
            populate<FadingLightEffect>(3)
            populate<MuzzlePositionProvider>(3)
            populate<ScalingObject3DPositionProvider>(3)
            populate<StaticObject3DPositionProvider>(3)
            populate<MovingObject3DPositionProvider>(3)
            populate<NormalObject3DPositionProvider>(3)
            populate<ExternalObject3DPositionProvider>(3)
            populate<LightWaveEffect>(3)
            populate<DecalEntry>(3)
            populate<ChristmasTreeToyEffect>(3)
            populate<DecalEffect>(3)
            populate<ArtilleryFlame>(3)
            populate<SparkleSphereEffectFew>(3)
            populate<SparkleSphereEffectMany>(3)
            populate<NuclearLightEffect>(3)
            populate<NuclearBangSprite>(3)
            populate<NuclearLightWaveEffect>(3)
            populate<JuggernautUltimateEffect>(5)
        }
    }
}
