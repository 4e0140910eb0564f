/*
 * Runs the battle world: it owns the physics scene, the 3D scene graph, the entity list and the
 * grouped tick functions, and drives them from an Android Choreographer frame loop. On each frame
 * the Ticker calls tick. That call processes input and runs the early tick groups. It then steps
 * physics at a fixed 33 ms rate, running controllers, trigger checks and interpolation. Finally,
 * while holding the renderer's lock, it applies queued scene changes, runs the later groups, the
 * camera, the skybox and the effects, and requests a render. Objects added or removed outside that
 * locked phase are queued until it starts. startTicking begins the loop and close releases what
 * the world holds.
 */
package alternativa.tanks

import alternativa.AlternativaLogger
import alternativa.audio.service.AudioService
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.gles.core.Color
import alternativa.engine3d.objects.ComposedSprite
import alternativa.engine3d.objects.Decal
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsScene
import alternativa.physics.collision.CollisionDetectorImpl
import alternativa.tanks.battle.DustSettings
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.hidablegraphicobjects.HidableGraphicObjects
import alternativa.tanks.battle.scene3d.CameraManager
import alternativa.tanks.battle.scene3d.DecalFactory
import alternativa.tanks.battle.scene3d.FadingDecalsRenderer
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.battle.triggers.Triggers
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.Input
import alternativa.tanks.input.InputManager
import alternativa.tanks.input.PointerInput
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.utils.objectpool.ObjectPool
import alternativa.utils.getTimer
import alternativa.utils.tracer.trace
import android.view.Choreographer
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams
import projects.tanks.multiplatform.battlefield.models.map.FogParams
import tanks.client.battle.map.BatchedMapGeometry
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Central container that other battle code receives to register entities, tick functions, physics
 * controllers, triggers, decals and effects.
 */
class World(
    private val handler: PlatformHandler,
    val renderer: GLSurfaceViewRenderer,
    val inputManager: InputManager,
    val audio: AudioService
) : AutoCloseable {


    /**
     * Must be set through setMapParameters before it is read, otherwise the lateinit access
     * throws.
     */
    lateinit var mapParams: MapParams

    val objectPool = ObjectPool()
    val collisionDetector = CollisionDetectorImpl()
    val scene = PhysicsScene(collisionDetector)
    /**
     * Controllers run before every fixed physics step, ordered by the priority given in
     * addPhysicsController.
     */
    private val physicsControllers = BeforePhysicsControllers()
    private val postPhysicsControllers = PostPhysicsControllers()
    private val physicsInterpolators = ArrayList<PhysicsInterpolator>()
    /**
     * Only bodies in this list are tested against the triggers, once after each physics step.
     */
    private val triggerAwareBodies = ArrayList<Body>()

    private val triggers = Triggers()
    var physicsEnabled = true
    private val ticker = Ticker()
    private val entities = ArrayList<BattleEntity>()
    /**
     * One TickFunctionsGroup per TickGroup value, built once, so getValue never fails for a valid
     * group.
     */
    private val tickFunctionsGroups =
        TickGroup.values().associate { it to TickFunctionsGroup() }
    private val sceneRoot = Object3DContainer()
    val hidableGraphicObjects = HidableGraphicObjects()

    val camera = GameCamera()
    val cameraManager = CameraManager(camera)

    val effectsTexturesRegistry = TextureResourcesRegistry()
    val hudTexturesRegistry = TextureResourcesRegistry()

    /**
     * Pre-incremented in createEntity, so the first entity gets id 1 and ids are not reused.
     */
    private var lastEntityId = 0

    /**
     * Time from getTimer at the start of the current frame, in milliseconds; physics steps catch
     * up to it.
     */
    private var frameStartTime = 0
    private val skyboxContainer = Object3DContainer()

    /**
     * A LinkedHashSet, so each effect is held once and effects are played in insertion order.
     */
    private var effects: MutableSet<GraphicEffect> = LinkedHashSet()
    private val fadingDecalRenderer = FadingDecalsRenderer(this)
    private val delayedEntityDestroyer = DelayedEntityDestroyer()
    private var mapGeometry: MutableList<Object3D> = ArrayList()
    private var composedTreeSprites: MutableList<ComposedSprite> = ArrayList()

    @Suppress("MemberVisibilityCanBePrivate")
    val debugDraw = DebugDraw(sceneRoot)

    /**
     * True only inside the locked visual phase of tick; addObject and removeObject queue their
     * work while it is false.
     */
    private var canModifyVisualScene = false
    /**
     * Pending scene additions and removals made outside the visual phase; an add cancels a pending
     * remove of the same object and vice versa.
     */
    private val addedObjects = ArrayList<Object3D>()
    private val removedObjects = ArrayList<Object3D>()

    val pointerInput = PointerInput(input)

    val input: Input
        get() = inputManager.input

    val gameTime: Int
        get() = frameStartTime

    /**
     * Can be up to one step (33 ms) ahead of gameTime after a frame, because physics steps
     * overshoot the frame time.
     */
    val physicsTime: Int
        get() = scene.time

    init {
        // Solver settings for the physics scene; they are fixed for the world's lifetime.
        scene.run {
            collisionIterations = 4
            contactIterations = 4
            allowedPenetration = 5f
        }
        // Hands the renderer the scene root and camera it draws each time tick requests a render.
        renderer.setRootContainerAndCamera(sceneRoot, camera)
    }

    private val decalFactory = DecalFactory(collisionDetector)

    init {
        // The skybox container is the first child of the root; setSkyBox only swaps its content.
        sceneRoot.addChild(skyboxContainer)
        // Both helpers are ordinary tick functions, placed by their own tickGroup; the destroyer
        // runs in CLEANUP.
        addTickFunction(fadingDecalRenderer)
        addTickFunction(delayedEntityDestroyer)
    }

    /**
     * Posts to the platform handler, so the frame callback is registered from the handler's
     * thread.
     */
    fun startTicking() = ticker.start(handler)

    fun setMapParameters(mapParams: MapParams) {
        this.mapParams = mapParams
        // Gravity points down the Z axis: a gravity of 10 gives the vector (0, 0, -10).
        scene.gravityVector.init(0f, 0f, -mapParams.gravity)
    }

    fun addTickFunction(function: TickFunction) {
        tickFunctionsGroups.getValue(function.tickGroup).add(function)
    }

    fun removeTickFunction(function: TickFunction) {
        tickFunctionsGroups.getValue(function.tickGroup).remove(function)
    }

    /**
     * config runs on the new entity before initEntity and before it joins the list, so
     * findEntityByTag cannot see it during configuration.
     */
    fun createEntity(config: BattleEntity.(BattleEntity) -> Unit): BattleEntity {
        val entity = BattleEntity(++lastEntityId, this)
        entity.config(entity)
        entity.initEntity()
        entities.add(entity)
        return entity
    }

    /**
     * Уничтожет сущность немедленно.
     */
    fun destroyEntity(e: BattleEntity) {
        // remove returns false for an entity not in the list, so a second call does not destroy it
        // again.
        if (entities.remove(e)) {
            e.destroy()
        }
    }

    /**
     * Уничтожает сущность с задержкой.
     * Сущность уничтожается при ближайшем проходе группы TickGroup.CLEANUP.
     * Поэтому ссылка на сущность может быть использована в рамках текущей фазы ядра мира.
     */
    fun destroyEntityDelayed(e: BattleEntity) =
        delayedEntityDestroyer.scheduleDestruction(e)

    /**
     * Returns the first entity with the tag in creation order, or null when none matches.
     */
    fun findEntityByTag(tag: String): BattleEntity? {
        entities.forEach {
            if (it.tag == tag) {
                return it
            }
        }
        return null
    }

    override fun close() {
        // Releases the texture registries, entities, the frame loop, physics, effects, hidden
        // objects, the pool, pointer input and audio, in that order.
        effectsTexturesRegistry.clear()
        hudTexturesRegistry.clear()
        entities.forEach(BattleEntity::destroy)
        entities.clear()
        ticker.stop()
        scene.clear()
        effects.forEach(GraphicEffect::destroy)
        effects.clear()
        hidableGraphicObjects.clear()
        objectPool.clear()
        pointerInput.close()
        audio.shutdown()
    }

    fun setTankMapGeometry(geometry: List<BatchedMapGeometry>) {
        // Replaces the previous geometry; both steps go through addObject and removeObject, so
        // outside the visual phase they are queued.
        mapGeometry.forEach { removeObject(it) }
        mapGeometry.clear()
        mapGeometry.addAll(geometry)
        mapGeometry.forEach { addObject(it) }
    }

    fun setComposedTreeSprites(sprites: ArrayList<ComposedSprite>) {
        // Keeps the caller's list itself, so setHidingRadius affects exactly the sprites in it at
        // call time.
        this.composedTreeSprites = sprites
    }

    fun setHidingRadius(hidingRadius: Float) {
        composedTreeSprites.forEach { it.hidingRadius = hidingRadius }
    }

    fun enableObjectHiding() {
        // Puts the hiding logic into AFTER_PHYSICS_1, which runs after physics and before the
        // camera update.
        tickFunctionsGroups.getValue(TickGroup.AFTER_PHYSICS_1).add(hidableGraphicObjects)
    }

    fun disableObjectHiding() {
        tickFunctionsGroups.getValue(TickGroup.AFTER_PHYSICS_1).remove(hidableGraphicObjects)
        // Restoring after removal brings back any objects that were hidden when hiding stopped.
        hidableGraphicObjects.restore()
    }

    fun setupDynamicShadows(params: DynamicShadowParams) {
        renderer.renderer.lighting.setup(
            params.lightColor,
            params.shadowColor,
            params.angleX,
            params.angleZ
        )
    }

    /**
     * Если контейнер не указан, эффект будет добавлен напрямую в главный контейнер мира.
     */
    fun addGraphicEffect(effect: GraphicEffect, container: Object3DContainer = sceneRoot) {
        effects.add(effect)
        // The effect then lives in the effects set until play returns false in updateEffects, or
        // until close.
        effect.addedToScene(container)
    }

    fun setSkyBox(skyBox: Object3D) {
        skyboxContainer.removeChildren()
        skyboxContainer.addChild(skyBox)
    }

    fun addObject(obj: Object3D) {
        if (canModifyVisualScene) {
            // Inside the locked phase the tree is changed at once; otherwise the change waits for
            // processDeferredVisualObjects.
            sceneRoot.addChild(obj)
        } else {
            // Removing a queued removal instead of queuing an add means a remove followed by an
            // add outside the phase leaves the scene unchanged.
            if (!removedObjects.remove(obj)) {
                addedObjects.add(obj)
            }
        }
    }

    fun removeObject(obj: Object3D) {
        if (canModifyVisualScene) {
            sceneRoot.removeChild(obj)
        } else {
            if (!addedObjects.remove(obj)) {
                removedObjects.add(obj)
            }
        }
    }

    fun addDecal(
        position: Vector3,
        direction: Vector3,
        radius: Float,
        material: SingleTextureMaterial,
        rotationState: RotationState = RotationState.USE_RANDOM_ROTATION
    ): Decal? {
        val decal = createDecal(position, direction, radius, material, rotationState)
        // The factory can return null, for example when it cannot place a decal; only a created
        // decal is handed to the fading renderer.
        if (decal != null) {
            fadingDecalRenderer.add(decal)
        }
        return decal
    }

    private fun createDecal(
        position: Vector3,
        direction: Vector3,
        radius: Float,
        material: SingleTextureMaterial,
        rotationState: RotationState = RotationState.USE_RANDOM_ROTATION
    ): Decal? {
        return decalFactory.createDecal(position, direction, radius, material, rotationState)?.also {
            // Added to the root directly, without the queue used by addObject.
            sceneRoot.addChild(it)
        }
    }

    fun removeDecal(decal: Decal?) {
        // A null decal is ignored, so callers can pass the result of addDecal unchecked.
        if (decal != null) {
            sceneRoot.removeChild(decal)
        }
    }

    fun addTrigger(trigger: Trigger) {
        triggers.add(trigger)
    }

    fun removeTrigger(trigger: Trigger) {
        triggers.remove(trigger)
    }

    fun addTriggerAwareBody(body: Body) {
        triggerAwareBodies.add(body)
    }

    fun removeTriggerAwareBody(body: Body) {
        triggerAwareBodies.remove(body)
    }

    fun addPhysicsController(controller: PhysicsController, priority: Int = 0) {
        physicsControllers.add(controller, priority)
    }

    fun removePhysicsController(controller: PhysicsController) {
        physicsControllers.remove(controller)
    }

    fun addPostPhysicsController(controller: PostPhysicsController, priority: Int = 0) {
        postPhysicsControllers.add(controller, priority)
    }

    fun removePostPhysicsController(controller: PostPhysicsController) {
        postPhysicsControllers.remove(controller)
    }

    fun addPhysicsInterpolator(interpolator: PhysicsInterpolator) {
        // Adding the same interpolator twice keeps a single entry, so it is not interpolated twice
        // per frame.
        if (!physicsInterpolators.contains(interpolator)) {
            physicsInterpolators.add(interpolator)
        }
    }

    fun removePhysicsInterpolator(interpolator: PhysicsInterpolator) {
        physicsInterpolators.remove(interpolator)
    }

    private fun tick(currentTimeMs: Int, deltaMs: Int) {
        frameStartTime = currentTimeMs
        trace(BattleTraceSection.GAME_LOOP_FRAME) {
            // Input comes first so every tick group in this frame sees the same processed input.
            input.processInput()
            tick(currentTimeMs, deltaMs, TickGroup.BEGIN_FRAME)
            tick(currentTimeMs, deltaMs, TickGroup.BEFORE_PHYSICS)
            // With physics disabled, neither physics steps nor interpolation run, and bodies keep
            // their last interpolated state.
            if (physicsEnabled) {
                updatePhysics()
                runPhysicsInterpolators(currentTimeMs)
            }
            // The scene graph is only changed while holding the renderer's monitor, so code
            // synchronizing on the same renderer does not see a half-updated tree.
            synchronized(renderer) {
                canModifyVisualScene = true
                processDeferredVisualObjects()
                tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS)
                tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS_TANKS)
                tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS_1)
                tick(currentTimeMs, deltaMs, TickGroup.AFTER_PHYSICS_2)
                // The camera updates after all post-physics groups so it follows this frame's
                // positions; the skybox is then moved to the camera.
                cameraManager.update(deltaMs)
                tick(currentTimeMs, deltaMs, TickGroup.EFFECTS)
                skyboxContainer.setPosition(camera)
                updateEffects(deltaMs)
                // CLEANUP runs last in the locked phase, so delayed entity destruction happens
                // when scene changes apply immediately.
                tick(currentTimeMs, deltaMs, TickGroup.CLEANUP)
                debugDraw.flush()
                canModifyVisualScene = false
            }
        }
        // Requested outside the lock, once per frame, whether or not physics ran.
        renderer.requestRender()
    }

    private fun processDeferredVisualObjects() {
        if (addedObjects.isNotEmpty()) {
            for (i in 0 until addedObjects.size) {
                // canModifyVisualScene is already true here, so addObject and removeObject act on
                // the tree directly rather than queuing again.
                addObject(addedObjects[i])
            }
            addedObjects.clear()
        }
        if (removedObjects.isNotEmpty()) {
            for (i in 0 until removedObjects.size) {
                removeObject(removedObjects[i])
            }
            removedObjects.clear()
        }
    }

    private fun updateEffects(deltaMillis: Int) {
        // The explicit iterator lets finished effects be removed while the set is being walked.
        val it = effects.iterator()
        while (it.hasNext()) {
            val effect = it.next()
            // An effect whose play returns false is finished; it is destroyed and dropped in the
            // same pass.
            if (!effect.play(deltaMillis, camera)) {
                effect.destroy()
                it.remove()
            }
        }
    }

    private fun updatePhysics() {
        // On the first step scene.time is 0, so it is moved one step behind the frame time and the
        // first frame runs exactly one step.
        if (scene.time == 0) {
            scene.time = frameStartTime - PHYSICS_STEP_MS
        }
        // The physics scene never lags behind the frame time by more than 90 ms
        if (frameStartTime - scene.time > 90) {
            // Example: frameStartTime 2000 and scene.time 1500 gives scene.time 1910, then steps
            // at 1910, 1943 and 1976, ending at 2009 if each update advances scene.time by 33.
            scene.time = frameStartTime - 90
        }
        // The loop ends only because scene.update moves scene.time forward; each pass is one fixed
        // 33 ms step.
        while (scene.time < frameStartTime) {
            // FIXED_TIME_STEP functions get the physics time and a 33 ms delta, not the frame's
            // time and delta.
            tick(scene.time, PHYSICS_STEP_MS, TickGroup.FIXED_TIME_STEP)
            physicsControllers.run(PHYSICS_STEP_SECONDS)
            scene.update(PHYSICS_STEP_MS)
            postPhysicsControllers.run(PHYSICS_STEP_SECONDS)
            for (i in 0 until triggerAwareBodies.size) {
                // Triggers are tested after the step so they see the bodies' new positions.
                triggers.check(triggerAwareBodies[i])
            }
        }
    }

    private fun tick(currentTimeMs: Int, deltaMs: Int, tickGroup: TickGroup) {
        tickFunctionsGroups.getValue(tickGroup).tick(currentTimeMs, deltaMs)
    }

    private fun runPhysicsInterpolators(time: Int) {
        // After updatePhysics, scene.time is at or up to 33 ms past time, so alpha lies in (0, 1];
        // time 1000 and scene.time 1013 give -13/33 + 1 ≈ 0.61.
        val alpha = (time - scene.time) / PHYSICS_STEP_MS.toFloat() + 1f
        for (i in 0 until physicsInterpolators.size) {
            val interpolator = physicsInterpolators[i]
            if (interpolator.isPhysicsInterpolatorEnabled) {
                interpolator.interpolatePhysicsState(alpha)
            }
        }
    }

    fun setupFog(fogParams: FogParams) {
        with(renderer.renderer) {
            fogEnd = fogParams.farLimit
            fogStart = fogParams.nearLimit
            fogColor = Color(fogParams.color)
        }
    }

    private inner class Ticker : Choreographer.FrameCallback {

        /**
         * Set when the world is built, so the first frame's delta also covers the time before the
         * loop started.
         */
        var lastTime = getTimer()
        var isRunning = false

        fun start(handler: PlatformHandler) {
            handler.post(HandlerTask {
                // The flag stops a repeated start from registering the callback a second time
                // while it is running.
                if (!isRunning) {
                    isRunning = true
                    Choreographer.getInstance().postFrameCallback(this)
                }
            })
        }

        /**
         * Only clears the flag; the next doFrame then does not re-post itself, which ends the
         * loop.
         */
        fun stop() {
            isRunning = false
        }

        override fun doFrame(frameTimeNanos: Long) {
            try {
                if (isRunning) {
                    // Re-posted before tick, so an exception thrown by tick is logged and the loop
                    // keeps running.
                    Choreographer.getInstance().postFrameCallback(this)
                    val time = getTimer()
                    // Delta comes from getTimer, not frameTimeNanos: frames at 1000 and 1017 give
                    // a delta of 17 ms.
                    val deltaTime = time - lastTime
                    lastTime = time
                    tick(time, deltaTime)
                }
            } catch (e: Throwable) {
                AlternativaLogger.error(this, e)
            }
        }
    }

    private inner class DelayedEntityDestroyer : TickFunction {

        override val tickGroup = TickGroup.CLEANUP

        /**
         * A set, so scheduling the same entity twice in one frame destroys it once, in scheduling
         * order.
         */
        private val scheduledEntities = LinkedHashSet<BattleEntity>()

        fun scheduleDestruction(entity: BattleEntity) {
            scheduledEntities.add(entity)
        }

        override fun tick(time: Int, deltaMillis: Int) {
            if (scheduledEntities.isNotEmpty()) {
                // destroyEntity skips entities already removed, so one destroyed immediately
                // earlier is not destroyed again.
                scheduledEntities.forEach { entity -> destroyEntity(entity) }
                scheduledEntities.clear()
            }
        }
    }

    data class MapParams(
        val gravity: Float,
        val bounds: AABB,
        val dustSettings: DustSettings? = null
    )

    companion object {
        private const val FOV = 1.0471976f
        private const val PHYSICS_STEP_MS = 33
        /**
         * One step in seconds, 0.033, passed to the before- and after-physics controllers.
         */
        private const val PHYSICS_STEP_SECONDS = PHYSICS_STEP_MS / 1000f

        const val MAX_DEBUG_LINE_WIDTH = 5
        var background = false
    }
}
