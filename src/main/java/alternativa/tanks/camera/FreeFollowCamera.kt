package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.entity.EntityMessage
import alternativa.utils.toggler

class FreeFollowCamera : FollowCameraComponent(), ViewTarget, TickFunction {
    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1
    object Complete : EntityMessage

    private var turret: Turret? = null
    var isActive by toggler(false, ::activate, ::deactivate)
    var isFreeMode: Boolean = false
    private var completionTime: Int = 0
    private var isCompleteMessageSent: Boolean = false
    /** In milliseconds */
    private var timeout: Int = 1000

    /**
     * Sets the camera mode and the time after which [Complete] is sent.
     * @param isFreeMode `true` if [Complete] is sent only once the camera faces the turret direction, without a timeout.
     * @param timeout Time in milliseconds after activation before [Complete] is sent.
     */
    fun init(isFreeMode: Boolean, timeout: Int = 1000) {
        this.isFreeMode = isFreeMode
        this.timeout = timeout
    }

    override fun doInitComponent() {
        turret = entity.getComponentOrNull(Turret::class)
    }

    override fun getCameraParams(params: CameraParams) {
        controller.getCameraPosition(params.position)
        controller.getCameraRotation(params.rotation)
    }

    private fun activate() {
        isCompleteMessageSent = false
        // Free mode sets the deadline to Integer.MAX_VALUE, so only facing the turret completes.
        // Otherwise, gameTime 5000 with timeout 1000 completes once time passes 6000.
        completionTime = if (isFreeMode) Integer.MAX_VALUE else world.gameTime + timeout
        world.addTickFunction(this)
        world.cameraManager.setViewTarget(this)
    }

    private fun deactivate() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The pivot is updated before the controller so this tick uses the current pivot.
        updatePivotPositionInController()
        // Milliseconds to seconds, e.g. 16 becomes 0.016.
        controller.update(deltaMillis * 0.001f)

        // Complete is sent at most once per activation. In timeout mode, facing the turret can
        // still complete before the deadline.
        if (!isCompleteMessageSent && (time > completionTime || cameraDirectionEqualsTurretDirection())) {
            isCompleteMessageSent = true
            entity.send(Complete)
        }
    }

    /**
     * @return `true` if camera direction equals turret direction.
     */
    private fun cameraDirectionEqualsTurretDirection(): Boolean {
        return Math.abs(getCameraAndTurretDirectionDelta()) <= DIRECTION_EPSILON
    }

    /**
     * @return Angle between turret direction and camera azimuth.
     */
    private fun getCameraAndTurretDirectionDelta(): Float {
        // Without a Turret component the target direction is 0.
        val turretDirection: Float = turret?.getGlobalDirection() ?: 0f
        controller.getCameraRotation(cameraRotation)
        val cameraAzimuth = clampAngle(cameraRotation.z)
        return clampAngleDelta(turretDirection, cameraAzimuth)
    }

    companion object {
        const val DIRECTION_EPSILON = 0.008726646f

        /**
         * Shared by every instance and overwritten on each check.
         */
        private val cameraRotation = Vector3()
    }
}
