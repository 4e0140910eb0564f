/*
 * Implements a rugby ball as a CommonFlag: the skin is a container holding the ball mesh drawn in
 * the Flags render stage, and its collision primitive is a sphere of the given radius. Each render
 * frame places the skin and marker from a FlagStatus, and while carried it adds a time-driven
 * wobble on top of the carrier's rotation. When a dropped ball falls, a parachute and cords are
 * taken from BonusCache or created, hung above the ball, and detached with an animation once
 * falling stops. Physics updates move a BallTrigger whose activations are throttled and passed to
 * the collision callbacks, and destroy runs the onDestroy callbacks before removing the mesh and
 * recycling the parachute pieces.
 */
package alternativa.tanks.models.battle.flag

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.quaternionFromAxisAngle
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.tanks.World
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.parachute.ParachuteData
import alternativa.tanks.bonuses.BonusCache
import alternativa.tanks.bonuses.Cords
import alternativa.tanks.bonuses.Parachute
import alternativa.tanks.bonuses.ParachuteDetachAnimation
import alternativa.tanks.models.battle.rugby.BallTrigger
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.sprite.SpriteMaterial
import kotlin.math.PI

class Ball(
        id: Int,
        currentPosition: Vector3,
        private val ballObject: Object3D,
        val world: World,
        private val parachuteData: ParachuteData,
        val radius: Float,
        tankCollisionCallback: (Ball, Body) -> Unit) : CommonFlag(id, TeamRelation.ALLY, world,
        {
            Object3DContainer().apply {
                addChild(ballObject)
                ballObject.renderStage = Renderer.Stage.Flags
            }
        },
        {
            // calculateAABB runs after the radius is set, so the bounds match this sphere.
            CollisionSphere(radius).apply {
                collisionGroup = 128
                collisionMask = 1
                calculateAABB()
            }
        }, 0f, BALL_MOUNT_POINT_Z_OFFSET) {

    private var _parachute: Parachute? = null

    // Throws unless called after initParachute and before detachParachute or destroyParachute
    // clears the backing field.
    private val parachute: Parachute get() = _parachute ?: throw IllegalStateException("No parachute")

    private var _cords: Cords? = null

    private val cords: Cords get() = _cords ?: throw IllegalStateException("No cords")

    val onDestroy: MutableList<() -> Unit> = arrayListOf()

    // Reports NO_POSITION in every state.
    override val basePosition: Vector3 get() = NO_POSITION

    // Scratch vector reused on every frame to place the parachute, so rendering does not allocate.
    private val vec = Vector3()

    private val detachAnimation = ParachuteDetachAnimation(null, world)

    private val spawnAnimation = UnpooledSpawnAnimation(world)

    // Starting at 0 means the first touch always passes the timeout check.
    private var lastTimeTouched: Long = 0

    val trigger = BallTrigger(this, radius, world)

    private val onTankCollision: MutableList<(Ball, Body) -> Unit> = arrayListOf()

    init {
        setPositionAndRotation(currentPosition, DEFAULT_ROTATION)
        onTankCollision += tankCollisionCallback
        state = FlagState.EXILED
    }

    private val droppedBallMarkerMaterial: SpriteMaterial = SpriteMaterial(world.effectsTexturesRegistry.get(EmbeddedResources.getBitmapProvider(R.raw.marker_rugby_ball_dropped)))
    private val greenBallMarkerMaterial: SpriteMaterial = SpriteMaterial(world.effectsTexturesRegistry.get(EmbeddedResources.getBitmapProvider(R.raw.marker_rugby_ball_green)))
    private val redBallMarkerMaterial: SpriteMaterial = SpriteMaterial(world.effectsTexturesRegistry.get(EmbeddedResources.getBitmapProvider(R.raw.marker_rugby_ball_red)))

    // Kotlin runs initializers in textual order, so this block must follow the three material
    // properties or it would read them before they are set.
    init {
        marker.material = droppedBallMarkerMaterial
        updateMarkerVisibility()
    }

    override fun renderImpl(time: Int, deltaMillis: Int, status: FlagStatus) {
        skin.visible = state != FlagState.EXILED
        moveObjects(status.position)

        // The carrier's rotation is copied into the shared quaternion and normalized, then
        // rotations about X and Y that grow with time and a fixed quarter turn about Z are
        // prepended; at time 1000 the X angle is -0.5π and the Y angle is 0.3π.
        if (state == FlagState.CARRIED) {
            cachedQuaternion.w = status.rotation.w
            cachedQuaternion.x = status.rotation.x
            cachedQuaternion.y = status.rotation.y
            cachedQuaternion.z = status.rotation.z
            cachedQuaternion.normalize()
            val rotate = cachedQuaternion.apply {
                prepend(quaternionFromAxisAngle(Vector3.X_AXIS, -BALL_HANDLE_FREQ_X * time * PI.toFloat()))
                prepend(quaternionFromAxisAngle(Vector3.Y_AXIS, BALL_HANDLE_FREQ_Y * time * PI.toFloat()))
                prepend(quaternionFromAxisAngle(Vector3.Z_AXIS, (PI / 2).toFloat()))
            }
            rotate.getEulerAngles(eulerAngles)
            skin.rotationX = eulerAngles.x
            skin.rotationY = eulerAngles.y
            skin.rotationZ = eulerAngles.z
        } else {
            status.rotation.normalize().getEulerAngles(eulerAngles)
            skin.rotationX = eulerAngles.x
            skin.rotationY = eulerAngles.y
            skin.rotationZ = eulerAngles.z
        }

        // A parachute exists only while a dropped ball is falling; it is kept 700 units above the
        // ball and is shown here because addParachuteToScene adds it hidden.
        if (_parachute != null) {
            vec.init(status.position)
            vec.z += 700f
            _parachute!!.setPosition(vec)
            cords.setPosition(vec)
            cords.object3d.visible = true
            parachute.object3d.visible = true
        }
    }

    override fun stateChanged(state: FlagState, local: Boolean) {
        // An exiled ball cannot be touched because its trigger is switched off.
        trigger.enabled = state != FlagState.EXILED
        updateMarkerTexture()
        updateMarkerVisibility()
    }

    fun updateMarkerTexture() {
        val carrierId = carrierId
        // If the carrier's tank is not found or has no team relation, the method returns and the
        // current marker material stays.
        val newMarkerMaterial = if (carrierId == null) droppedBallMarkerMaterial else {
            val gameMode = world.getBaseGameMode()
            val carrier = gameMode.tanksOnField.getTank(carrierId) ?: return
            val carrierRelation = gameMode.getTeamRelation(carrier) ?: return
            when (carrierRelation) {
                TeamRelation.ALLY -> greenBallMarkerMaterial
                TeamRelation.ENEMY -> redBallMarkerMaterial
            }
        }
        marker.material = newMarkerMaterial
    }

    private fun updateMarkerVisibility() {
        marker.apply {
            visible = state != FlagState.EXILED
            // A carried ball's marker gets a minimum visible distance of 6; any other state uses
            // 0.
            marker.minVisibleDistance = if (state == FlagState.CARRIED) 6f else 0f
        }
    }

    override fun moveObjects(pos: Vector3) {
        super.moveObjects(pos)
        updateMarkerPosition(pos)
    }

    private fun updateMarkerPosition(pos: Vector3) {
        // While a dropped ball is still flying, the marker sits on the point where the flight ends
        // rather than on the ball itself.
        if (flyingData.isFlying && state == FlagState.DROPPED) marker.position.init(flyingData.finalPoint) else marker.position.init(pos)
        when (state) {
            // The marker is raised 600 units above a carried ball and 300 units otherwise.
            FlagState.CARRIED -> marker.z += 600f
            else -> marker.z += 300f
        }
    }

    override fun initFalling() {
        // The trigger is enabled for any fall, but only a DROPPED ball gets a parachute and the
        // spawn animation.
        trigger.enabled = true
        if (state == FlagState.DROPPED) {
            initParachute()
            addParachuteToScene()
            startSpawnAnimation()
        }
    }

    override fun stopFalling() {
        super.stopFalling()
        if (state == FlagState.DROPPED) detachParachute()
    }

    private fun addParachuteToScene() {
        parachute.addToWorld(world)
        cords.addToWorld(world)
        cords.object3d.visible = false
        parachute.object3d.visible = false
    }

    private fun initParachute() {
        // Cached parachute and cords are reused when the cache holds any; otherwise new ones are
        // built from parachuteData.
        _parachute = if (BonusCache.isParachuteCacheEmpty()) Parachute(parachuteData) else BonusCache.getParachute()
        _cords = if (BonusCache.isCordsCacheEmpty()) Cords(parachuteData.cordMaterial) else BonusCache.getCords()
        cords.init()
    }

    private fun startSpawnAnimation() = spawnAnimation.start(this)

    private fun detachParachute() {
        if (_parachute != null) {
            // The detach animation receives half the ball's current speed; clearing the fields
            // afterwards stops renderImpl from positioning the pieces the animation now handles.
            detachAnimation.start(parachute, cords, flyingData.instantSpeed.div(2))
            _parachute = null
            _cords = null
        }
    }

    fun setAlpha(alpha: Float) {
        ballObject.alpha = alpha
        // Parachute and cords only take the alpha when they exist.
        _parachute?.alpha = alpha
        _cords?.alpha = alpha
    }

    fun destroy() {
        // Iterating a copy lets a callback add to or remove from onDestroy without breaking the
        // loop.
        onDestroy.toList().forEach { it.invoke() }
        onDestroy.clear()
        destroy3DObject()
        destroyParachute()
    }

    private fun destroy3DObject() {
        world.removeObject(ballObject)
    }

    private fun destroyParachute() {
        _parachute?.apply {
            removeFromWorld()
            recycle()
            _parachute = null
        }
        _cords?.apply {
            removeFromWorld()
            recycle()
            _cords = null
        }
    }

    fun onTriggerActivated(body: Body) {
        if (registerTouch()) {
            // Listeners run on a copy of the list, so one may change the list while they are being
            // called.
            onTankCollision.toList().forEach { it.invoke(this, body) }
        }
    }

    // Ignores touches that come within TOUCH_TIMEOUT_MS of the last accepted one
    private fun registerTouch(): Boolean{
        val currentTime = System.currentTimeMillis()
        // The comparison is strict: with a touch accepted at 1000, touches at 1050 and 1100 are
        // rejected and one at 1101 is accepted.
        return if (currentTime - lastTimeTouched > TOUCH_TIMEOUT_MS) {
            lastTimeTouched = currentTime
            true
        } else false
    }

    // Every physics step passes the new position and the x, y and z rotation components to the
    // trigger so it follows the ball.
    override fun physicsUpdated() = trigger.update(
            newStatus.position.x, newStatus.position.y, newStatus.position.z,
            newStatus.rotation.x, newStatus.rotation.y, newStatus.rotation.z)

    companion object {
        // These are shared by every Ball as scratch storage, and their values are only meaningful
        // within a single renderImpl call.
        private val eulerAngles = Vector3()
        private val cachedQuaternion = Quaternion()

        private const val TOUCH_TIMEOUT_MS = 100
        private const val BALL_MOUNT_POINT_Z_OFFSET = 50.0f
        private const val BALL_HANDLE_FREQ_X = 0.0005f
        private const val BALL_HANDLE_FREQ_Y = 0.0003f
    }

}
