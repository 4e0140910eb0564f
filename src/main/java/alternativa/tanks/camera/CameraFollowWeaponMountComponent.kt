/*
 * Drives the follow camera from the tank's weapon mount and acts as the view target. While active
 * it ticks after physics and measures the turret's world yaw on each tick. It passes only the
 * change in yaw to the controller, which then yields the camera position and rotation. Activation
 * seeds the controller yaw with the current direction and claims the view target, while
 * deactivation only stops ticking. The yaw comes from the interpolated turret direction turned by
 * the tank's interpolated orientation, corrected when the tank is steeply tilted.
 */
package alternativa.tanks.camera

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.utils.toggler
import kotlin.math.atan2
import kotlin.math.sqrt

class CameraFollowWeaponMountComponent : FollowCameraComponent(), TickFunction, ViewTarget {

    /**
     * Last measured world yaw in radians, kept so each tick can produce a delta.
     */
    private var globalTurretDirection = 0f

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var weaponMount: WeaponMount

    var isActive: Boolean by toggler(false, ::activate, ::deactivate)

    override fun doInitComponent() {
        weaponMount = entity.getComponent(WeaponMount::class)
    }

    private fun activate() {
        globalTurretDirection = getGlobalTurretDirection()
        controller.initYaw(globalTurretDirection)
        world.addTickFunction(this)
        world.cameraManager.viewTarget = this
    }

    private fun deactivate() {
        world.removeTickFunction(this)
    }

    /**
     * The pivot is updated before the yaw is added and the controller is stepped with the time in
     * seconds.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        updatePivotPositionInController()
        controller.addYaw(updateDirection())
        controller.update(deltaMillis * 0.001f)
    }

    private fun updateDirection(): Float {
        val direction = getGlobalTurretDirection()
        // Only the change since the last tick is returned, so the controller accumulates yaw
        // instead of being reset each tick.
        val yawDelta = clampAngleDelta(direction, globalTurretDirection)
        globalTurretDirection = direction
        return yawDelta
    }

    override fun getCameraParams(params: CameraParams) {
        controller.getCameraPosition(params.position)
        controller.getCameraRotation(params.rotation)
    }

    private fun getGlobalTurretDirection(): Float {
        BattleUtils.fillDirectionVector(dir, weaponMount.interpolatedTurretDirection)

        val tankMatrix = tankPhysics.interpolatedMatrix
        val m22abs = Math.abs(tankMatrix.m22)
        // m22 is the vertical part of the tank's up axis, and a magnitude under 0.3 means the tank
        // is near vertical or on its side.
        if (m22abs >= LIMIT) {
            dir.transform3(tankMatrix)
        } else {
            // Tank is tilted too far: rotate the direction back towards the horizontal plane
            val delta = LIMIT - m22abs
            tankMatrix.getUp(up)
            up.cross(Vector3.Z_AXIS)
            val lengthSqr = up.x * up.x + up.y * up.y + up.z * up.z
            // A zero cross product falls back to the x axis, so the normalisation never divides by
            // zero.
            if (lengthSqr == 0f) {
                up.x = 1f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                up.x *= invLength
                up.y *= invLength
                up.z *= invLength
            }
            // The rotation angle grows as the tilt passes the limit; for example, m22 = 0.1 gives
            // 0.2 rad about the horizontal axis.
            m1.init(up, delta)
            m2.init(tankMatrix)
            m2.append(m1)
            dir.transform(m2)
        }
        // Yaw is measured from +Y, so direction (0, 1) gives 0 and (-1, 0) gives pi/2.
        return atan2(-dir.x, dir.y)
    }

    companion object {
        private const val LIMIT = 0.3f
        /**
         * These scratch values are shared by every instance, so calls to getGlobalTurretDirection
         * must not overlap.
         */
        private val dir = Vector3()
        private val up = Vector3()
        private val m1 = Matrix3()
        private val m2 = Matrix3()
    }
}
