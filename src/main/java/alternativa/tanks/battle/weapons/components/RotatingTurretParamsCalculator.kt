/*
 * Works out the world-space muzzle, barrel origin and laser positions for a turret that turns
 * about the hull's vertical axis. Every public accessor first rebuilds the interpolated turret
 * matrix, but only when the tank physics interpolation counter has changed. Barrel and laser
 * results are cached in reused GlobalGunParams objects, so callers get the same instance back each
 * time. A new counter value clears the barrel cache, and the laser cache compares its counter with
 * the matrix counter.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

class RotatingTurretParamsCalculator : EntityComponent(), GunParamsCalculator {
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var hull: HullComponent
    private lateinit var turret: Turret
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    /**
     * Starting at -1 forces the first call to compute, unless the physics counter is itself -1.
     */
    private var matrixInterpolationCounter = -1
    private var laserInterpolationCounter = -1
    /**
     * Holds the barrel whose params are in barrelParams; -1 means none are valid.
     */
    private var lastBarrelIndex: Byte = -1

    override fun initComponent() {
        hull = entity.getComponent(HullComponent::class)
        turret = entity.getComponent(Turret::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
    }

    private val interpolatedTurretMatrix = Matrix4()
    override val interpolatedMatrix: Matrix4
        get() {
            calculateInterpolatedMatrix()
            return interpolatedTurretMatrix
        }

    private val barrelParams: GlobalGunParams = GlobalGunParams()
    private val laserGunParams: GlobalGunParams = GlobalGunParams()
    override val laserParams: GlobalGunParams
        get() {
            calculateInterpolatedMatrix()
            calculateLaserParams()
            return laserGunParams
        }

    /**
     * The returned object is overwritten by the next call for another barrel or frame, so callers
     * must copy any values they keep.
     */
    override fun getBarrelParams(barrelIndex: Byte): GlobalGunParams {
        calculateInterpolatedMatrix()
        calculateBarrelParams(barrelIndex)
        return barrelParams
    }

    override fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3) {
        result.init(turretDescriptor.descriptor.muzzles[barrelIndex.toInt()])
    }

    override fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3) {
        result.init(turretDescriptor.descriptor.muzzles[barrelIndex.toInt()])
        // The origin is the muzzle point moved back to y = 0, the turret's pivot plane along the
        // firing direction.
        result.y = 0f
    }

    override fun getLocalLaserPosition(result: Vector3) {
        result.init(turretDescriptor.descriptor.laserPoint)
    }

    private fun calculateInterpolatedMatrix() {
        // Rebuilds the matrix once per interpolation step, however many accessors are called in
        // that step.
        if (matrixInterpolationCounter != tankPhysicsComponent.interpolationCounter) {
            matrixInterpolationCounter = tankPhysicsComponent.interpolationCounter
            // Barrel params computed from the old matrix are stale, so the barrel cache is cleared
            // here.
            lastBarrelIndex = -1
            interpolatedTurretMatrix.setPosition(hull.turretMountPoint)
            // The turret is rotated about +Z by its interpolated direction, then combined with the
            // hull's interpolated matrix.
            interpolatedTurretMatrix.setRotation(UP_AXIS, turret.interpolatedDirection)
            interpolatedTurretMatrix.append(tankPhysicsComponent.interpolatedMatrix)
        }
    }

    private fun calculateBarrelParams(barrelIndex: Byte) {
        if (lastBarrelIndex != barrelIndex) {
            lastBarrelIndex = barrelIndex
            // Column 0 of the matrix is the elevation axis and column 1 is the firing direction.
            interpolatedTurretMatrix.getAxis(0, barrelParams.elevationAxis)
            interpolatedTurretMatrix.getAxis(1, barrelParams.direction)
            v.init(turretDescriptor.descriptor.muzzles[barrelIndex.toInt()])

            // local turret point to world coordinates
            barrelParams.muzzlePosition.x = interpolatedTurretMatrix.m00 * v.x + interpolatedTurretMatrix.m01 * v.y + interpolatedTurretMatrix.m02 * v.z + interpolatedTurretMatrix.m03
            barrelParams.muzzlePosition.y = interpolatedTurretMatrix.m10 * v.x + interpolatedTurretMatrix.m11 * v.y + interpolatedTurretMatrix.m12 * v.z + interpolatedTurretMatrix.m13
            barrelParams.muzzlePosition.z = interpolatedTurretMatrix.m20 * v.x + interpolatedTurretMatrix.m21 * v.y + interpolatedTurretMatrix.m22 * v.z + interpolatedTurretMatrix.m23

            v.y = 0f

            // local turret point to world coordinates
            barrelParams.barrelOrigin.x = interpolatedTurretMatrix.m00 * v.x + interpolatedTurretMatrix.m01 * v.y + interpolatedTurretMatrix.m02 * v.z + interpolatedTurretMatrix.m03
            barrelParams.barrelOrigin.y = interpolatedTurretMatrix.m10 * v.x + interpolatedTurretMatrix.m11 * v.y + interpolatedTurretMatrix.m12 * v.z + interpolatedTurretMatrix.m13
            barrelParams.barrelOrigin.z = interpolatedTurretMatrix.m20 * v.x + interpolatedTurretMatrix.m21 * v.y + interpolatedTurretMatrix.m22 * v.z + interpolatedTurretMatrix.m23
        }
    }

    private fun calculateLaserParams() {
        // This relies on calculateInterpolatedMatrix having run first, because it compares against
        // the matrix counter and not the physics counter.
        if (laserInterpolationCounter != matrixInterpolationCounter) {
            laserInterpolationCounter = matrixInterpolationCounter
            interpolatedTurretMatrix.getAxis(0, laserGunParams.elevationAxis)
            interpolatedTurretMatrix.getAxis(1, laserGunParams.direction)
            v.init(turretDescriptor.descriptor.laserPoint)

            // local turret point to world coordinates
            laserGunParams.muzzlePosition.x = (interpolatedTurretMatrix.m00 * v.x
                    + interpolatedTurretMatrix.m01 * v.y
                    + interpolatedTurretMatrix.m02 * v.z
                    + interpolatedTurretMatrix.m03)
            laserGunParams.muzzlePosition.y = (interpolatedTurretMatrix.m10 * v.x
                    + interpolatedTurretMatrix.m11 * v.y
                    + interpolatedTurretMatrix.m12 * v.z
                    + interpolatedTurretMatrix.m13)
            laserGunParams.muzzlePosition.z = (interpolatedTurretMatrix.m20 * v.x
                    + interpolatedTurretMatrix.m21 * v.y
                    + interpolatedTurretMatrix.m22 * v.z
                    + interpolatedTurretMatrix.m23)
            // The laser origin sits 10 units behind the laser point along the turret's local y
            // axis.
            v.y -= 10f

            // local turret point to world coordinates
            laserGunParams.barrelOrigin.x = (interpolatedTurretMatrix.m00 * v.x
                    + interpolatedTurretMatrix.m01 * v.y
                    + interpolatedTurretMatrix.m02 * v.z
                    + interpolatedTurretMatrix.m03)
            laserGunParams.barrelOrigin.y = (interpolatedTurretMatrix.m10 * v.x
                    + interpolatedTurretMatrix.m11 * v.y
                    + interpolatedTurretMatrix.m12 * v.z
                    + interpolatedTurretMatrix.m13)
            laserGunParams.barrelOrigin.z = (interpolatedTurretMatrix.m20 * v.x
                    + interpolatedTurretMatrix.m21 * v.y
                    + interpolatedTurretMatrix.m22 * v.z
                    + interpolatedTurretMatrix.m23)
        }
    }

    companion object {
        /**
         * Scratch vector shared by every instance; its contents are only meaningful inside a
         * single calculation.
         */
        private val v = Vector3()
        /**
         * Z is treated as up, so turret yaw is a rotation about this axis.
         */
        private val UP_AXIS = Vector3(0f, 0f, 1f)
    }
}
