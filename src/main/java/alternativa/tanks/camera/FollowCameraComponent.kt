/*
 * Computes the follow camera's pivot and hands it to the controller, which smooths it. When
 * initComponent runs, it fetches the controller, hull and tank-physics components from the owning
 * entity before calling the subclass hook. After that, each call to
 * updatePivotPositionInController reads the tank's interpolated transform. It places the hull's
 * turret mount point in the world with that transform, raises the result by a fixed height, and
 * stores it as the controller's target pivot.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent

abstract class FollowCameraComponent : EntityComponent() {
    lateinit var controller: FollowCameraController

    lateinit var hull: HullComponent

    lateinit var tankPhysics: TankPhysicsComponent

    /**
     * Declared final so that all three lookups always finish before doInitComponent, which means
     * subclasses can use controller, hull and tankPhysics there.
     */
    final override fun initComponent() {
        controller = entity.getComponent(FollowCameraController::class)
        hull = entity.getComponent(HullComponent::class)
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        doInitComponent()
    }

    abstract fun doInitComponent()

    fun updatePivotPositionInController() {
        // Turret mount point transformed into world space, then lifted by a fixed offset
        val interpolatedMatrix = tankPhysics.interpolatedMatrix
        val turretMountPoint = hull.turretMountPoint
        // Each component is one row of the matrix's 3x3 part dotted with the point, plus that
        // row's translation term (m03, m13, m23).
        pivotPosition.x = interpolatedMatrix.m00 * turretMountPoint.x + interpolatedMatrix.m01 * turretMountPoint.y + interpolatedMatrix.m02 * turretMountPoint.z + interpolatedMatrix.m03
        pivotPosition.y = interpolatedMatrix.m10 * turretMountPoint.x + interpolatedMatrix.m11 * turretMountPoint.y + interpolatedMatrix.m12 * turretMountPoint.z + interpolatedMatrix.m13
        pivotPosition.z = interpolatedMatrix.m20 * turretMountPoint.x + interpolatedMatrix.m21 * turretMountPoint.y + interpolatedMatrix.m22 * turretMountPoint.z + interpolatedMatrix.m23
        pivotPosition.z += PIVOT_Z_OFFSET
        controller.setPivotPosition(pivotPosition)
    }

    private companion object {
        const val PIVOT_Z_OFFSET = 50f

        /**
         * A single scratch vector shared by every instance; setPivotPosition copies its value, so
         * the next call can overwrite it.
         */
        val pivotPosition = Vector3()
    }
}
