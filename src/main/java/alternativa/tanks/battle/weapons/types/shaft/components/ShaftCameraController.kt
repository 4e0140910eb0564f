/*
 * Runs the camera for the shaft weapon's aiming mode through a four-state machine. On
 * AimingActivationMessage it becomes the world's view target and registers for ticks. It then
 * blends the camera from its current pose to the barrel origin, fading the tank skin out and
 * narrowing the field of view. StartAimingMessage starts ZOOMING, a field-of-view narrowing timed
 * from the remaining energy, and that state turns into FULL_ZOOM when the zoom finishes.
 * StopAimingMessage starts DEACTIVATION, which blends toward the follow camera's pose, then
 * unregisters the tick and sends Deactivated. Each tick also resizes the hidden-object radius
 * around the barrel from the weapon's energy, and the companion scratch objects are shared by
 * every instance.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.HALF_PI
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.math.setEulerAngles
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.LinearInterpolator
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartZoomMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopZoomMessage
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class ShaftCameraController : EntityComponent(), ViewTarget, TickFunction {
    /**
     * Starts as ACTIVATION, but no tick runs until startActivation registers this object with the
     * world.
     */
    private var state = State.ACTIVATION
    private val alphaInterpolator = LinearInterpolator()
    private val fovInterpolator = LinearInterpolator()
    private val zoomInterpolator = LinearInterpolator()
    private val cameraParams = CameraParams()
    private val initialPosition = Vector3()
    private val initialRotation = Quaternion()
    /**
     * Milliseconds left in the current blend, counted down by deltaMillis and clamped at exactly
     * 0f so the equality checks in the update methods can match.
     */
    private var transitionTimeLeft = 0f
    private var zoomDuration = 0f
    /**
     * Game time at which the deactivation blend may start, pushed later by afterShotPause when an
     * aimed shot was fired.
     */
    private var deactivationStartTime = 0
    /**
     * Set by ShootAimedMessage and cleared on each activation, so only a shot fired during this
     * aiming session delays deactivation.
     */
    private var wasAimedShot = false
    private lateinit var shaftCC: ShaftCC
    private lateinit var visibilityRangeInterpolator: LinearInterpolator
    private lateinit var hull: HullComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var hullSkin: HullSkinComponent
    private lateinit var turretSkin: CommonTurretSkinComponent
    private lateinit var shaftWeapon: ShaftWeapon
    private lateinit var turret: Turret
    private lateinit var aimingController: ShaftAimingController
    private lateinit var followCameraController: FollowCameraController
    override val tickGroup = TickGroup.AFTER_PHYSICS_2

    /**
     * Must run before any message handler or tick reads shaftCC or visibilityRangeInterpolator,
     * otherwise the lateinit access throws.
     */
    fun init(shaftCC: ShaftCC) {
        this.shaftCC = shaftCC
        visibilityRangeInterpolator = LinearInterpolator(shaftCC.shrubsHidingRadiusMin, shaftCC.shrubsHidingRadiusMax)
    }

    override fun initComponent() {
        hull = entity.getComponent(HullComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        shaftWeapon = entity.getComponent(ShaftWeapon::class)
        turret = entity.getComponent(Turret::class)
        aimingController = entity.getComponent(ShaftAimingController::class)
        followCameraController = entity.getComponent(FollowCameraController::class)
        with(entity) {
            on(AimingActivationMessage::class, this@ShaftCameraController::startActivation)
            on(StartAimingMessage::class, this@ShaftCameraController::startAiming)
            on(ShootAimedMessage::class) { wasAimedShot = true }
            on(StopAimingMessage::class, this@ShaftCameraController::beginDeactivation)
        }
    }

    private fun startActivation(m: AimingActivationMessage) {
        state = State.ACTIVATION
        wasAimedShot = false
        entity.send(Activated)
        world.enableObjectHiding()
        world.cameraManager.viewTarget = this
        world.addTickFunction(this)
        transitionTimeLeft = shaftCC.targetingTransitionTime.toFloat()
        // Fades from whatever alpha the hull has now, so a reactivation during a fade-in continues
        // without a jump.
        alphaInterpolator.setInterval(hullSkin.skin.hull.alpha, 0f)
        // default field of view, 60 degrees in radians
        fovInterpolator.setInterval(1.0471976f, shaftCC.initialFOV)
        // Records the blend start pose; updateActivationState interpolates from it to the barrel
        // pose.
        getCurrentCameraTransform(initialPosition, initialRotation)
    }

    private fun getCurrentCameraTransform(position: Vector3, rotation: Quaternion) {
        // Writes into the shared companion cameraMatrix and then splits it into the caller's
        // position and rotation.
        world.cameraManager.getCameraTransform(cameraMatrix)
        cameraMatrix.getPosition(position)
        cameraMatrix.getRotation(rotation)
    }

    private fun startAiming(m: StartAimingMessage) {
        state = State.ZOOMING
        entity.send(StartZoomMessage)
        val energy = shaftWeapon.energy
        // With energy 1000 and dischargeRate 500 this gives 2000, counted down in the same
        // milliseconds as deltaMillis, so the zoom lasts as long as the remaining energy.
        zoomDuration = energy / shaftCC.dischargeRate * 1000
        transitionTimeLeft = zoomDuration
        val initialFOV = shaftCC.initialFOV
        zoomInterpolator.setInterval(initialFOV, shaftCC.minimumFOV)
        // Sets the world hiding radius to TREES_HIDING_RADIUS until showSprites resets it at the
        // end of deactivation.
        hideSprites()
    }

    private fun beginDeactivation(m: StopAimingMessage) {
        state = State.DEACTIVATION
        deactivationStartTime = world.gameTime
        // For example, game time 10000 with afterShotPause 300 gives 10300, during which the
        // camera holds on the barrel.
        deactivationStartTime += if (wasAimedShot) shaftCC.afterShotPause else 0
        transitionTimeLeft = DEACTIVATION_DURATION_MS
        fovInterpolator.setInterval(cameraParams.fov, 1.0471976f)
        alphaInterpolator.setInterval(hullSkin.skin.hull.alpha, 1f)
        // This is only the provisional start pose; during any pause updateDeactivationState
        // overwrites it every tick.
        getCurrentCameraTransform(initialPosition, initialRotation)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        when (state) {
            State.ACTIVATION -> updateActivationState(deltaMillis)
            State.ZOOMING -> updateZoomState(deltaMillis)
            State.FULL_ZOOM -> updateFullZoomState()
            State.DEACTIVATION -> updateDeactivationState(time, deltaMillis)
        }
        // Runs after the state update on every tick, including the final deactivation tick.
        updateShrubsVisibility()
    }

    private fun updateActivationState(deltaMillis: Int) {
        transitionTimeLeft = (transitionTimeLeft - deltaMillis).coerceAtLeast(0f)
        // t rises from 0 to 1 as the transition time runs out, and tk reaches 1 at t = 0.5, so the
        // skin fade runs on the first half (t = 0.25 gives tk = 0.5).
        val t = 1 - transitionTimeLeft / shaftCC.targetingTransitionTime
        val tk = mapValue(t, 0f, 0.5f, 0f, 1f)
        setSkinAlpha(alphaInterpolator.interpolate(tk))
        // Builds the target rotation from a -HALF_PI pitch and the turret direction, then applies
        // the hull's interpolated orientation; normalizing keeps the quaternion unit length for
        // the slerp below.
        tmpRotation.fromEulerAngles(-HALF_PI, 0f, turret.interpolatedDirection)
        tmpRotation.append(tankPhysicsComponent.interpolatedOrientation)
        tmpRotation.normalize()
        val params = gunParamsCalculator.getBarrelParams()
        tmpPosition.init(params.barrelOrigin)
        // sCameraPosition and sCameraRotation act as scratch here; the deactivation path reuses
        // them as its blend target.
        sCameraPosition.interpolate(initialPosition, tmpPosition, t)
        sCameraRotation.slerp(initialRotation, tmpRotation, t)
        cameraParams.position.init(sCameraPosition)
        // The camera parameters hold Euler angles, so the blended quaternion is converted on every
        // write.
        cameraParams.rotation.setEulerAngles(sCameraRotation)
        cameraParams.fov = fovInterpolator.interpolate(t)
    }

    private fun setSkinAlpha(alpha: Float) {
        hullSkin.skin.hull.alpha = alpha
        turretSkin.setAlpha(alpha)
    }

    private fun updateZoomState(deltaMillis: Int) {
        transitionTimeLeft = (transitionTimeLeft - deltaMillis).coerceAtLeast(0f)
        val t = 1 - transitionTimeLeft / zoomDuration
        cameraParams.fov = zoomInterpolator.interpolate(t)
        updateTargetingCameraParams()
        // Exact comparison is valid because the clamp above stores exactly 0f, and StopZoomMessage
        // is sent once as the state leaves ZOOMING.
        if (transitionTimeLeft == 0f) {
            state = State.FULL_ZOOM
            entity.send(StopZoomMessage)
        }
    }

    /**
     * The camera keeps tracking the barrel, and the field of view stays at the value the zoom
     * ended on.
     */
    private fun updateFullZoomState() {
        updateTargetingCameraParams()
    }

    private fun updateDeactivationState(time: Int, deltaMillis: Int) {
        // During the post-shot pause the camera stays on the barrel, and the start pose is
        // refreshed each tick so the blend begins where the pause ends.
        if (time < deactivationStartTime) {
            updateTargetingCameraParams()
            initialPosition.init(cameraParams.position)
            initialRotation.fromEulerAngles(cameraParams.rotation)
        } else {
            // Matches only on the first tick after the pause, since transitionTimeLeft still holds
            // the exact constant assigned in beginDeactivation.
            if (transitionTimeLeft == DEACTIVATION_DURATION_MS) {
                world.disableObjectHiding()
            }
            // The tick where the timer reaches 0 still blends at t = 1; teardown happens on the
            // following tick.
            if (transitionTimeLeft == 0f) {
                world.removeTickFunction(this)
                entity.send(Deactivated)
                showSprites()
            } else {
                transitionTimeLeft = (transitionTimeLeft - deltaMillis).coerceAtLeast(0f)
                val t = 1 - transitionTimeLeft / DEACTIVATION_DURATION_MS
                cameraParams.fov = fovInterpolator.interpolate(t)
                // tk is 0 at t = 0.5 and 1 at t = 1, so the skin fades back in over the second
                // half (t = 0.75 gives tk = 0.5).
                val tk = mapValue(t, 0.5f, 1f, 0f, 1f)
                setSkinAlpha(alphaInterpolator.interpolate(tk))
                // The target pose is recomputed every tick from a freshly reset follow camera, so
                // the blend ends where the follow camera will take over even if the tank moves.
                updateFollowCameraController(sCameraPosition, sCameraRotation)
                tmpPosition.interpolate(initialPosition, sCameraPosition, t)
                tmpRotation.slerp(initialRotation, sCameraRotation, t)
                cameraParams.position.init(tmpPosition)
                cameraParams.rotation.setEulerAngles(tmpRotation)
            }
        }
    }

    private fun updateFollowCameraController(outPosition: Vector3, outRotation: Quaternion) {
        getFollowCameraPivot(followCameraPivot)
        // Re-centres the follow camera at the pivot facing the turret's global direction, then
        // reads its position and Euler rotation back.
        followCameraController.reset(followCameraPivot, turret.getGlobalDirection())
        followCameraController.getCameraPosition(outPosition)
        followCameraController.getCameraRotation(tmpVec)
        outRotation.fromEulerAngles(tmpVec)
    }

    private fun updateTargetingCameraParams() {
        getTargetingCameraTransform(tmpPosition, tmpRotation)
        cameraParams.position.init(tmpPosition)
        cameraParams.rotation.setEulerAngles(tmpRotation)
    }

    private fun getTargetingCameraTransform(position: Vector3, rotation: Quaternion) {
        val targetBarrelPitch = aimingController.targetBarrelPitch
        // Uses the aiming controller's target pitch and yaw, whereas activation uses
        // turret.interpolatedDirection with zero pitch offset.
        rotation.fromEulerAngles(targetBarrelPitch - HALF_PI, 0f, aimingController.targetTurretYaw)
        rotation.append(tankPhysicsComponent.interpolatedOrientation)
        rotation.normalize()
        position.init(gunParamsCalculator.getBarrelParams().barrelOrigin)
    }

    override fun getCameraParams(params: CameraParams) {
        // Called through ViewTarget by the camera manager; it copies the parameters, leaving the
        // internal parameters unchanged by the caller.
        params.setFrom(cameraParams)
    }

    private fun updateShrubsVisibility() {
        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val energy = shaftWeapon.energy
        // t is 0 at maxEnergy and 1 at zero energy, so the interpolator built in init shifts from
        // its first bound to its second as energy drains.
        val t = 1 - energy / shaftCC.maxEnergy
        val radius = visibilityRangeInterpolator.interpolate(t)
        world.hidableGraphicObjects.setCenterAndRadius(barrelParams.barrelOrigin, radius)
    }

    private fun getFollowCameraPivot(result: Vector3) {
        val interpolatedMatrix = tankPhysicsComponent.interpolatedMatrix
        val turretMountPoint = hull.turretMountPoint
        with(result) {
            // Applies the interpolated matrix's rotation rows and translation column (m03, m13,
            // m23) to move the hull-local mount point into world space.
            x = interpolatedMatrix.m00 * turretMountPoint.x + interpolatedMatrix.m01 * turretMountPoint.y + interpolatedMatrix.m02 * turretMountPoint.z + interpolatedMatrix.m03
            y = interpolatedMatrix.m10 * turretMountPoint.x + interpolatedMatrix.m11 * turretMountPoint.y + interpolatedMatrix.m12 * turretMountPoint.z + interpolatedMatrix.m13
            z = interpolatedMatrix.m20 * turretMountPoint.x + interpolatedMatrix.m21 * turretMountPoint.y + interpolatedMatrix.m22 * turretMountPoint.z + interpolatedMatrix.m23
            // raise the pivot above the turret mount point
            z += 50f
        }
    }

    private fun hideSprites() {
        world.setHidingRadius(TREES_HIDING_RADIUS)
    }

    private fun showSprites() {
        // A radius of 0 undoes hideSprites once deactivation completes.
        world.setHidingRadius(0f)
    }

    enum class State {
        ACTIVATION,
        ZOOMING,
        FULL_ZOOM,
        DEACTIVATION
    }

    object Activated : EntityMessage

    object Deactivated : EntityMessage

    companion object {
        /**
         * Fixed deactivation blend length in milliseconds, compared exactly against
         * transitionTimeLeft in updateDeactivationState.
         */
        const val DEACTIVATION_DURATION_MS = 500f
        const val TREES_HIDING_RADIUS = 5000f
        /**
         * These scratch objects are shared across all instances; sCameraPosition and
         * sCameraRotation also carry the follow-camera target between steps within one
         * deactivation tick.
         */
        private val sCameraPosition = Vector3()
        private val sCameraRotation = Quaternion()
        private val tmpPosition = Vector3()
        private val tmpRotation = Quaternion()
        private val cameraMatrix = Matrix4()
        private val tmpVec = Vector3()
        private val followCameraPivot = Vector3()
    }
}
