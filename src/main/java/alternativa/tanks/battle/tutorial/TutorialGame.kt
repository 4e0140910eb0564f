/*
 * Runs the tutorial battle: it builds a world with its own renderer, audio and input, loads the
 * sandbox map, billboard texture, bonus data and navmesh, then starts ticking and waits. run
 * creates a deferred, builds the world and suspends on that deferred. createWorld subscribes
 * onComplete to the tutorial's deactivation action, and onComplete closes the world and completes
 * the deferred, which lets run return. The world and the deferred are the state shared between run
 * and onComplete.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.audio.service.AudioService
import alternativa.client.Space
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.A3DPrograms
import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.handler.PlatformHandler
import alternativa.resources.Resource
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.types.TextureResource
import alternativa.tanks.World
import alternativa.tanks.battle.battlemap.BattleMapParser
import alternativa.tanks.battle.map.MapResources
import alternativa.tanks.battle.tutorial.bonuses.BonusDataCache
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.camera.flycamera.FlyCameraEntity
import alternativa.tanks.engine3d.BattlePrograms
import alternativa.tanks.input.Input
import alternativa.tanks.input.InputManager
import alternativa.tanks.sound.SoundListenerController

import android.content.Context

import com.minofen.redux.model.ReduxToModelGateway

import java.io.InputStreamReader

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry
import platform.client.resource.loadResources
import platform.client.resource.resourceInfo

import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.BattleTutorialActions
import tanks.client.lobby.redux.battle.BattleViewActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.HSVOffsetMaterial

/**
 * Each collaborator comes from ServiceDelegate. The two PlatformHandler fields are told apart only
 * by the names "spaces" and "audio".
 */
class TutorialGame {
    private val resourceRegistry: ResourceRegistry by ServiceDelegate(ResourceRegistry::class)
    private val resourceMetadataRegistry: ResourceMetadataRegistry by ServiceDelegate(ResourceMetadataRegistry::class)
    private val gameTypesCatalog: GameTypesCatalog by ServiceDelegate(GameTypesCatalog::class)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)
    private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    private val audioHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "audio")
    private val context: Context by ServiceDelegate(Context::class)
    private val input: Input by ServiceDelegate(Input::class)
    /**
     * The lobby registry given to BonusDataCache.load and emptied in onComplete.
     */
    val texturesRegistry: TextureResourcesRegistry = TextureResourcesRegistry()

    /**
     * Set by run before createWorld runs, because the onComplete handler subscribed inside
     * createWorld completes it.
     */
    private lateinit var deferred: CompletableDeferred<Unit>
    private lateinit var world: World

    /**
     * Reports the load start before any resources are fetched, then stays suspended for the whole
     * tutorial.
     */
    suspend fun run() {
        TutorialStatisticsSender.onApplicationLoadStart()
        deferred = CompletableDeferred()

        world = createWorld()
        // Suspends until the tutorial is deactivated and the world is closed
        deferred.await()
    }

    /**
     * Builds the rendering, audio and input parts first, because World takes all three in its
     * constructor. Map, billboard and bonus data are loaded before the parser needs them, and
     * ticking starts only after the entities exist.
     */
    private suspend fun createWorld(): World {
        val renderer = createGLSurfaceViewRenderer()
        val audioService = AudioService(context, audioHandler)
        audioService.setActive(true)

        val inputManager = InputManager(input)
        val world = World(spaceHandler, renderer, inputManager, audioService)
        // Adds a tick function that follows the world camera with audioService.
        world.addTickFunction(SoundListenerController(world.camera, audioService))
        input.removeMappings()

        val bonusDataCache = BonusDataCache.load(resourceRegistry, texturesRegistry, resourceMetadataRegistry, gameTypesCatalog)
        val mapResources = loadMapResources()
        val mapRes = mapResources.mapResource
        val battleMap = mapRes.map
        val billboard = loadBillboard()

        // This local registry is a separate instance from the field, and only the map parser
        // receives it.
        val texturesRegistry = TextureResourcesRegistry()
        val setupResult = BattleMapParser(
            mapRes,
            mapResources.skyboxVerticalAxisRotationDegrees,
            mapResources.skyboxSides,
            1000.0f,
            billboard,
            false,
            true,
            world,
            texturesRegistry,
            true
        ).setupMap()
        // Uses the same 1000.0f value that was passed to the parser, together with the bounds the
        // parser worked out.
        world.setMapParameters(World.MapParams(1000.0f, setupResult.mapBounds))

        world.setupDynamicShadows(DynamicShadowParams(-0.85f, 2.5f, 13090219, 1.0f, 5530735))

        val navmesh = getNavmeshString()
        // TutorialConfig is called as a function on the new entity, so its setup runs while the
        // entity is being created.
        world.createEntity { TutorialConfig(battleMap, bonusDataCache, navmesh)(it) }
        FlyCameraEntity.create(world)

        // Activation is dispatched before the deactivation subscription is registered. Ticking
        // starts only after both.
        gateway.dispatch(BattleTutorialActions.ActivateTutorial)
        gateway.subscribe(BattleTutorialActions.DeactivateTutorial::class, this::onComplete)
        TutorialStatisticsSender.onTutorialStart()
        world.startTicking()

        return world
    }

    private fun createGLSurfaceViewRenderer(): GLSurfaceViewRenderer {
        val programsRegistry = createProgramsRegistry()
        val renderer = Renderer(programsRegistry, GraphicsQuality.NORMAL)
        return GLSurfaceViewRenderer(renderer)
    }

    private fun createProgramsRegistry(): ProgramsRegistry {
        return ProgramsRegistry().apply {
            A3DPrograms.register(this)
            BattlePrograms.register(this)
            register(HSVOffsetMaterial.ProgramSources)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun onComplete(deactivate: BattleTutorialActions.DeactivateTutorial) {
        // Unsubscribes first, so a repeated deactivation action does not run this teardown again.
        gateway.unsubscribe(BattleTutorialActions.DeactivateTutorial::class, this::onComplete)
        gateway.dispatch(NavigationActions.GoTo(NavigationRoot.System.Loader()))
        gateway.dispatch(BattleViewActions.ResetElementsVisibility)
        gateway.dispatch(BattleViewActions.DestroyBattleView)

        TutorialStatisticsSender.onLobbyLoadStart()

        // The world is closed on the Space dispatcher, and only then is the deferred completed, so
        // run resumes after close returns.
        GlobalScope.launch(Dispatchers.Space) {
            world.close()
            deferred.complete(Unit)
        }
        // Runs on the calling thread straight after the launch, without waiting for the close to
        // finish.
        texturesRegistry.clear()
    }

    private suspend fun loadMapResources(): MapResources {
        val tutorialMap = gameTypesCatalog.getGameType("Map/Small/Sandbox/Sandbox")
        // Suspends until the map's resources are loaded.
        return MapResources.load(tutorialMap, resourceRegistry, resourceMetadataRegistry)
    }

    private suspend fun loadBillboard(): TextureResource {
        val metadata = resourceMetadataRegistry.getResourceMetadata(BILLBOARD_ID)
        // Builds the resource from metadata looked up by BILLBOARD_ID, then loads it before
        // returning.
        val resource: Resource = resourceRegistry.createResource(metadata.resourceInfo)
        loadResources(listOf(resource))
        // The cast throws ClassCastException if the registry created a different resource type.
        return resource as TextureResource
    }

    private fun getNavmeshString(): String {
        val inputStream = context.assets.open("navmesh_sandbox.json")
        // Reads the whole asset as text in the default charset. `use` closes the reader and the
        // underlying stream even on an exception, and the return leaves getNavmeshString directly.
        InputStreamReader(inputStream).use { return it.readText() }
    }

    companion object {
        const val BILLBOARD_ID = 500068000L
    }
}
