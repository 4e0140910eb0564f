/*
 * Runs one pooled battle bonus box through its life: spawned on the ground or dropped by
 * parachute, picked up or removed, then returned to its pool. spawn finds the ground under the
 * spawn point, places the mesh, trigger and light, and pushes movement controllers onto a stack.
 * The world's physics and tick callbacks are forwarded to whichever controller is current, and
 * ground contact or landing pops the next one or unregisters the bonus. Companion scratch vectors
 * and matrices are shared by every instance, so their contents are only meaningful within a single
 * call.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.lights.OmniLight
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.parachute.ParachuteData
import alternativa.tanks.sfx.FadingLightEffect
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

import java.util.Stack

class BattleBonus(
        pool: Pool,
        private val world: World,
        private val spawnAnimationFactory: () -> SpawnAnimation,
        private val removalAnimationFactory: () -> RemovalAnimation,
        private val pickupAnimationFactory: () -> BonusPickupAnimation,
        private val parachuteDetachAnimationFactory: () -> ParachuteDetachAnimation,
        private val fadingLightEffectFactory: () -> FadingLightEffect,
        private val groundSpawnRendererFactory: () -> GroundSpawnRenderer) :
        PooledObject(pool), PhysicsController, PhysicsInterpolator, TickFunction, Bonus {

    /**
     * lateinit, so init must run before spawn, light setup or pickup sound, which all read it.
     */
    private lateinit var bonusData: BattleBonusData
    private lateinit var parachuteData: ParachuteData
    private var bonusObjectId: Long = 0
    override var bonusId: Long = 0
        private set
    private var fallSpeed: Float = 0f
    private var collisionCallback: ((Bonus, Body) -> Unit)? = null
    /**
     * Tracks whether this object is registered with the world as physics controller, interpolator
     * and tick function, so it is added or removed only once.
     */
    private var controllersActive: Boolean = false

    /**
     * Listener lists run once by pickup, remove or destroy, then cleared so a recycled instance
     * starts with none.
     */
    val onPickup: MutableList<() -> Unit> = ArrayList()
    val onRemove: MutableList<() -> Unit> = ArrayList()
    val onDestroy: MutableList<() -> Unit> = ArrayList()

    private val lightSource = OmniLight(0, 0.0f, 0.0f)
    private var _bonusMesh: BonusMesh? = null
    /**
     * Throws while no mesh is held: after pickup, remove or destroy, until the next spawn.
     */
    val bonusMesh: BonusMesh get() = _bonusMesh ?: error("No bonus mesh")
    private var _parachute: Parachute? = null
    val parachute: Parachute get() = _parachute ?: error("No parachute")
    private var _cords: Cords? = null
    val cords: Cords get() = _cords ?: error("No cords")
    val trigger = BonusTrigger(this, world)
    /**
     * A LIFO stack: the controller pushed last runs first, so a falling bonus on a slope pushes
     * landing before falling.
     */
    private val controllers = Stack<BonusController>()
    private var currentController: BonusController? = null
    private val fallController = FallController(this)
    private val landingController = LandingController(this)

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Resets the controller stack left over from an earlier use of this pooled instance.
     */
    fun init(bonusObjectId: Long, bonusId: Long, bonusData: BattleBonusData, parachuteData: ParachuteData) {
        this.bonusObjectId = bonusObjectId
        this.bonusId = bonusId
        this.bonusData = bonusData
        this.parachuteData = parachuteData
        controllers.clear()
    }

    /**
     * lifeTime is used as the milliseconds already elapsed since the bonus appeared, which can
     * place a late-joining bonus directly on the ground.
     */
    override fun spawn(spawnPosition: Vector3, lifeTime: Int, fallSpeed: Float, collisionCallback: (Bonus, Body) -> Unit, forceSpawnOnGround: Boolean) {
        this.fallSpeed = fallSpeed
        this.collisionCallback = collisionCallback
        _bonusMesh = initBonusMesh()
        controllersActive = false
        controllers.clear()
        // Get shape of ground
        getGroundPointAndNormal(spawnPosition, P, N)
        // Spawn on the ground when forced or when something is above the spawn point
        if (forceSpawnOnGround || isUnderCeil(spawnPosition)) {
            // Ground spawns push no controller, so runNextController below returns false and
            // nothing is registered with the world.
            initOnGround(P, N)
        } else {
            // Nothing above the spawn point: the bonus falls from the air
            initAirborne(spawnPosition, P, N, lifeTime)
            // Only the airborne branch enables the trigger here; a ground spawn leaves it to
            // enableTrigger.
            trigger.enabled = true
        }
        initRemovalAnimation()
        // If bonus was created in the air
        if (runNextController()) {
            // Registration happens only when a controller was pushed, i.e. a falling or sloped
            // airborne spawn.
            activateRendererAndPhysicsController()
        }
        initLight()
    }

    /**
     * Reuses a cached mesh for this bonus object id when one exists; otherwise clones the first
     * object of the box model with shadows and the box material. Both paths call init on the
     * result.
     */
    private fun initBonusMesh(): BonusMesh {
        val mesh = if (BonusCache.isBonusMeshCacheEmpty(bonusObjectId)) {
            val mesh = bonusData.box.objects[0].clone() as Mesh
            mesh.castShadow = true
            mesh.setMaterial(bonusData.boxMaterial)

            BonusMesh(bonusObjectId, mesh)
        } else {
            BonusCache.getBonusMesh(bonusObjectId)
        }
        mesh.init()
        return mesh
    }

    private fun getGroundPointAndNormal(spawnPosition: Vector3, point: Vector3, normal: Vector3) {
        // Casts a static ray straight down from the spawn point with an effectively unlimited
        // length.
        val found = world.collisionDetector.raycastStatic(spawnPosition, Vector3.DOWN, BIG_VALUE, 16, rayHit)
        if (found) {
            normal.init(rayHit.normal)
            point.init(rayHit.position)
        } else {
            normal.init(Vector3.Z_AXIS)
            point.init(spawnPosition)
            point.z -= 10f
        }
        // rayHit is shared scratch, so it is cleared before another caller reuses it.
        rayHit.clear()
    }

    private fun initLight() {
        lightSource.color = bonusData.bonusLight.lightColor.color
        lightSource.attenuationBegin = bonusData.bonusLight.attenuationBegin
        lightSource.attenuationEnd = bonusData.bonusLight.attenuationEnd
        lightSource.intensity = bonusData.bonusLight.lightColor.intensity

        // Read bonus position from mesh
        bonusMesh.readPosition(origin)
        lightSource.x = origin.x
        lightSource.y = origin.y
        lightSource.z = origin.z
        world.addObject(lightSource)
    }

    /**
     * The box centre sits 75 units above the ground point along the surface normal.
     */
    private fun initOnGround(groundPoint: Vector3, groundNormal: Vector3) {
        offsetVector.init(0f, 0f, 75f)
        if (isFlatSurface(groundNormal)) {
            eulerAngles.init(0f, 0f, getStartingAngleZ())
        } else {
            crossProduct(axis, Vector3.Z_AXIS, groundNormal)
            normalize(axis)
            val angle = Math.acos(groundNormal.z.toDouble()).toFloat()
            m.init(axis, angle)
            m1.init(0f, 0f, getStartingAngleZ())
            m1.append(m)
            m1.getEulerAngles(eulerAngles)
            offsetVector.transform(m)
        }

        bonusMesh.setRotation(eulerAngles)
        bonusMesh.setPosition(groundPoint.x + offsetVector.x, groundPoint.y + offsetVector.y, groundPoint.z + offsetVector.z)
        updateTriggerFromMesh(bonusMesh)
        bonusMesh.addToWorld(world)
        // Starts a ground-spawn effect that receives this bonus.
        groundSpawnRendererFactory().start(this)
    }

    private fun updateTriggerFromMesh(mesh: BonusMesh) {
        mesh.readTransform(bonusTransform)
        trigger.setTransform(bonusTransform)
    }

    // Each bonus id turns the box by another 10 * PI degrees
    private fun getStartingAngleZ(): Float = bonusId * 31.415928f / 180f

    /**
     * On a flat surface the touch point is the ground point; on a slope it is moved so the box's
     * lower edge, not its centre, meets the ground.
     */
    private fun initAirborne(spawnPosition: Vector3, groundPoint: Vector3, groundNormal: Vector3, timeSinceSpawnMs: Int) {
        val fallTime: Float

        if (isFlatSurface(groundNormal)) {
            fallTime = calculateFallTime(spawnPosition, groundPoint)
            P1.init(groundPoint)
        } else {
            // X runs along the slope's level line, Y lies in the slope plane and Y1 is horizontal,
            // both perpendicular to X.
            crossProduct(X, groundNormal, Vector3.Z_AXIS)
            normalize(X)
            crossProduct(Y, groundNormal, X)
            crossProduct(Y1, Vector3.Z_AXIS, X)

            origin.init(spawnPosition)
            addScaled(origin, Y1, -75f)

            P1.init(groundPoint)
            // Dividing by normal.z lengthens the shift on steeper slopes, keeping the 75-unit
            // offset measured horizontally.
            addScaled(P1, Y, -75f / groundNormal.z)

            val obstacleDetected = world.collisionDetector.raycastStatic(origin, Vector3.DOWN, BIG_VALUE, 16, rayHit)
            // If static geometry sticks up between the ground point and P1 below the shifted
            // origin, P1 is pulled back toward the ground point in proportion to how high that hit
            // lies.
            if (obstacleDetected && (groundPoint.z < rayHit.position.z) && (rayHit.position.z < P1.z)) {
                addScaled(P1, Y, 75f / groundNormal.z * (P1.z - rayHit.position.z) / (P1.z - groundPoint.z))
            }
            fallTime = calculateFallTime(spawnPosition, P1)
            landingController.init(P1, groundNormal)
            controllers.add(landingController)
        }
        // Example: spawn z 1000, touch z 0, fallSpeed 100 gives fallTime (1000 - 0 - 75) / 100 =
        // 9.25 s; at timeSinceSpawnMs 9250 or more the box is placed at rest instead of falling.
        val startTime = timeSinceSpawnMs / 1000.0f // seconds
        val initialAngleZ = getStartingAngleZ()
        val currentAngleZ = initialAngleZ + 0.1f * fallTime
        // Starting height is 775 units above the touch point, independent of the spawn z.
        val startingAltitude = P1.z + 75f + 700.0f
        if (1000 * fallTime <= timeSinceSpawnMs) {
            bonusMesh.setPosition(P1.x, P1.y, P1.z + 75f)
            bonusMesh.setRotationZ(currentAngleZ)
            updateTriggerFromMesh(bonusMesh)
            bonusMesh.addToWorld(world)
        } else {
            initParachute()
            addAllToScene()
            startSpawnAnimation()
            // The negative fall time and the elapsed start time let the fall controller resume a
            // fall already partly done.
            fallController.init(spawnPosition, fallSpeed, startingAltitude, -fallTime, startTime, initialAngleZ)
            controllers.add(fallController)
        }
    }

    /**
     * Any static hit straight up, at any distance, counts as a ceiling.
     */
    private fun isUnderCeil(spawnPosition: Vector3): Boolean {
        val found = world.collisionDetector.raycastStatic(
                spawnPosition,
                Vector3.Z_AXIS,
                BIG_VALUE,
                16,
                null)

        return found
    }

    /**
     * Order matters: the sound reads the mesh position before startPickupAnimation hands the mesh
     * off and clears it, so destroy does not remove or recycle it.
     */
    override fun pickup() {
        onPickup.forEach { it() }
        onPickup.clear()
        playPickupSound()
        detachParachute()
        startPickupAnimation()
        destroy()
    }

    private fun playPickupSound() {
        val audio = world.audio
        val d = audio.createSound3D(bonusData.pickupSound.audioData)
        bonusMesh.readPosition(bonusPosition)
        d.setPosition(bonusPosition)
        d.play()
    }

    private fun startPickupAnimation() {
        pickupAnimationFactory().start(bonusMesh)
        _bonusMesh = null
    }

    /**
     * Clearing the mesh reference first means destroy does not remove or recycle it from this
     * object.
     */
    override fun remove() {
        onRemove.forEach { it() }
        onRemove.clear()
        _bonusMesh = null
        destroy()
    }

    /**
     * Runs the destroy listeners, releases the owned mesh, parachute and cords, unregisters from
     * the world, fades the light, then returns this object to its pool; nothing may use it after
     * recycle.
     */
    private fun destroy() {
        onDestroy.forEach { it() }
        onPickup.clear()
        onRemove.clear()
        onDestroy.clear()
        destroyBonusMesh()
        destroyParachute()
        deactivateRendererAndPhysicsController()
        removeLight()
        trigger.enabled = false
        collisionCallback = null
        recycle()
    }

    private fun destroyBonusMesh() {
        if (_bonusMesh != null) {
            _bonusMesh!!.removeFromWorld()
            _bonusMesh!!.recycle()
            _bonusMesh = null
        }
    }

    private fun destroyParachute() {
        if (_parachute != null) {
            _parachute!!.removeFromWorld()
            _parachute!!.recycle()
            _parachute = null
        }
        if (_cords != null) {
            _cords!!.removeFromWorld()
            _cords!!.recycle()
            _cords = null
        }
    }

    /**
     * The 75 subtracted is the box centre's height above the touch point at landing.
     */
    private fun calculateFallTime(spawnPosition: Vector3, groundTouchPoint: Vector3) =
            (spawnPosition.z - groundTouchPoint.z - 75f) / fallSpeed

    private fun initRemovalAnimation() {
        removalAnimationFactory().init(this)
    }

    private fun startSpawnAnimation() {
        spawnAnimationFactory().start(this)
    }

    private fun activateRendererAndPhysicsController() {
        if (!controllersActive) {
            controllersActive = true
            world.addPhysicsController(this)
            world.addPhysicsInterpolator(this)
            world.addTickFunction(this)
        }
    }

    private fun initParachute() {
        _parachute = if (BonusCache.isParachuteCacheEmpty()) Parachute(parachuteData) else BonusCache.getParachute()

        _cords = if (BonusCache.isCordsCacheEmpty())
            Cords(parachuteData.cordMaterial)
        else
            BonusCache.getCords()
        cords.init()
    }

    /**
     * Objects start hidden and are shown by the first tick, after a controller has positioned
     * them.
     */
    private fun addAllToScene() {
        parachute.addToWorld(world)
        bonusMesh.addToWorld(world)
        cords.addToWorld(world)
        bonusMesh.object3d.visible = false
        cords.object3d.visible = false
        parachute.object3d.visible = false
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        currentController?.runBeforePhysicsUpdate(dt)
    }

    private fun deactivateRendererAndPhysicsController() {
        if (controllersActive) {
            controllersActive = false
            world.removePhysicsController(this)
            world.removePhysicsInterpolator(this)
            world.removeTickFunction(this)
        }
    }

    /**
     * Hands parachute and cords to a detach animation drifting at half the fall speed; clearing
     * the references stops destroyParachute from recycling them.
     */
    private fun detachParachute() {
        if (_parachute != null) {
            parachuteDetachAnimationFactory().start(parachute, cords, fallSpeed / 2)
            _parachute = null
            _cords = null
        }
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        currentController?.interpolatePhysicsState(interpolationCoeff)
    }

    /**
     * Renders through the current controller, then moves the light onto the mesh so it follows the
     * box.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        currentController?.render()
        bonusMesh.readPosition(origin)
        lightSource.setPosition(origin)
        _bonusMesh?.object3d?.visible = true
        _cords?.object3d?.visible = true
        _parachute?.object3d?.visible = true
    }

    fun setAlpha(alpha: Float) {
        bonusMesh.alpha = alpha
        _parachute?.alpha = alpha
        _cords?.alpha = alpha
    }

    /**
     * Disabled before the callback so one trigger activation reports at most once.
     */
    fun onTriggerActivated(body: Body) {
        trigger.enabled = false
        collisionCallback?.invoke(this, body)
    }

    /**
     * For a sloped landing this starts the landing controller; otherwise the bonus stops moving.
     */
    fun onTouchGround() {
        detachParachute()
        if (!runNextController()) {
            // bonus was created on the ground
            stopMovement()
        }
    }

    fun onLandingComplete() {
        stopMovement()
    }

    private fun stopMovement() {
        deactivateRendererAndPhysicsController()
    }

    /**
     * Pops and starts the next controller; returns false with an empty stack so callers can
     * unregister.
     */
    private fun runNextController() = if (controllers.isEmpty()) {
        false
    } else {
        val controller = controllers.pop()
        controller.start()
        currentController = controller
        true
    }

    override fun enableTrigger() {
        trigger.enabled = true
    }

    private fun removeLight() {
        // A null parent means the light was never added or is already gone, so no fade effect is
        // created.
        if (lightSource.parent != null) {
            world.removeObject(lightSource)
            val effect = fadingLightEffectFactory()
            val res = 1777
            effect.init(lightSource, res, FADEOUT_CURVE)
            world.addGraphicEffect(effect)
        }
    }

    companion object {
        private const val BIG_VALUE = 1e10f

        private val N = Vector3()
        private val P = Vector3()
        private val P1 = Vector3()
        private val X = Vector3()
        private val Y = Vector3()
        private val Y1 = Vector3()
        private val origin = Vector3()
        private val rayHit = RayHit()
        private val bonusTransform = Matrix4()
        private val m = Matrix3()
        private val m1 = Matrix3()
        private val axis = Vector3()
        private val eulerAngles = Vector3()
        private val offsetVector = Vector3()

        private val bonusPosition = Vector3()

        /**
         * Surfaces within about one degree of horizontal count as flat.
         */
        private fun isFlatSurface(groundNormal: Vector3) = groundNormal.z > BonusConst.COS_ONE_DEGREE

        // result = a x b
        private fun crossProduct(result: Vector3, a: Vector3, b: Vector3) {
            result.x = a.y * b.z - a.z * b.y
            result.y = a.z * b.x - a.x * b.z
            result.z = a.x * b.y - a.y * b.x
        }

        // A zero vector becomes the X axis
        private fun normalize(v: Vector3) {
            val lengthSqr = v.x * v.x + v.y * v.y + v.z * v.z
            // Leaving y and z untouched is fine, since a zero vector has them at zero already.
            if (lengthSqr == 0f) {
                v.x = 1f
            } else {
                val k = 1f / Math.sqrt(lengthSqr.toDouble()).toFloat()
                v.x *= k
                v.y *= k
                v.z *= k
            }
        }

        // v += direction * k
        private fun addScaled(v: Vector3, direction: Vector3, k: Float) {
            v.x += direction.x * k
            v.y += direction.y * k
            v.z += direction.z * k
        }

        private const val FADEOUT_TIME = 1777.0f
        private const val FADEOUT_CURVE = 1.2870013f
    }
}
