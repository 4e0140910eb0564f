/*
 * Computes world-space gun parameters for the bonk turret from the tank's interpolated physics
 * pose. Two cached matrices are rebuilt only when needed. The jacket matrix places the turret
 * mount point with no local rotation. The hammer matrix adds the hammer's offset and its X-axis
 * swing. getBarrelParams refreshes both matrices, transforms muzzle 0 through the hammer matrix
 * into the shared GlobalGunParams, and takes the firing direction from the jacket. Every result is
 * written into a reused object, so values returned earlier change on the next call.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

class BonkGunParams : EntityComponent(), GunParamsCalculator {

    private companion object {
        /**
         * Scratch vector shared by every instance and overwritten on each calculateBarrelParams
         * call.
         */
        val localBarrelOrigin: Vector3 = Vector3()
    }

    private lateinit var hull: HullComponent
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var bonkSkin: BonkSkinComponent

    private val gunParams: GlobalGunParams = GlobalGunParams()

    /**
     * Physics interpolation counter seen at the last rebuild; -1 forces the first call to rebuild
     * unless the physics counter is also -1.
     */
    private var matrixInterpolationCounter: Int = -1
    private val globalJacketMatrix: Matrix4 = Matrix4()
    private val globalHammerMatrix: Matrix4 = Matrix4()

    override fun initComponent() {
        hull = entity.getComponent(HullComponent::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        bonkSkin = entity.getComponent(BonkSkinComponent::class)
    }

    private fun calculateInterpolatedMatrix() {
        // Skips the rebuild when the physics counter has not changed since the last one, so
        // repeated calls reuse both matrices.
        if (matrixInterpolationCounter == tankPhysicsComponent.interpolationCounter) return
        matrixInterpolationCounter = tankPhysicsComponent.interpolationCounter

        val hammer = bonkSkin.hammer

        globalJacketMatrix.setPosition(hull.turretMountPoint)
        globalHammerMatrix.setPosition(hull.turretMountPoint)
        // The hammer offset is added to the mount point in tank space, before the tank transform
        // is appended.
        globalHammerMatrix.m03 = globalHammerMatrix.m03 + hammer.position.x
        globalHammerMatrix.m13 = globalHammerMatrix.m13 + hammer.position.y
        globalHammerMatrix.m23 = globalHammerMatrix.m23 + hammer.position.z
        globalHammerMatrix.setRotation(hammer.rotationX, 0f, 0f)

        // Resets the rotation part left by the previous append, so the jacket carries no local
        // rotation before the tank transform is applied again.
        globalJacketMatrix.setRotation(0f, 0f, 0f)
        // Both local matrices are composed with the tank's interpolated matrix last, which turns
        // their tank-space placement into world space.
        globalJacketMatrix.append(tankPhysicsComponent.interpolatedMatrix)
        globalHammerMatrix.append(tankPhysicsComponent.interpolatedMatrix)
    }

    // Вычисляем мировые координаты ствола и точки излучения снаряда
    private fun calculateBarrelParams() {
        val gp = gunParams
        val hammerMatrix = globalHammerMatrix
        val localMuzzlePosition = turretDescriptor.descriptor.muzzles[0]
        val muzzlePosition = gp.muzzlePosition
        // Full affine transform of the local muzzle point through the hammer matrix, translation
        // included.
        muzzlePosition.x =
            hammerMatrix.m00 * localMuzzlePosition.x + hammerMatrix.m01 * localMuzzlePosition.y + hammerMatrix.m02 * localMuzzlePosition.z + hammerMatrix.m03
        muzzlePosition.y =
            hammerMatrix.m10 * localMuzzlePosition.x + hammerMatrix.m11 * localMuzzlePosition.y + hammerMatrix.m12 * localMuzzlePosition.z + hammerMatrix.m13
        muzzlePosition.z =
            hammerMatrix.m20 * localMuzzlePosition.x + hammerMatrix.m21 * localMuzzlePosition.y + hammerMatrix.m22 * localMuzzlePosition.z + hammerMatrix.m23
        localBarrelOrigin.init(turretDescriptor.descriptor.muzzles[0])
        // Zeroing local z puts the barrel origin on the hammer's z = 0 plane; for example, muzzle
        // (0, 50, 30) gives origin (0, 50, 0).
        localBarrelOrigin.z = 0f
        val barrelOrigin = gp.barrelOrigin
        barrelOrigin.x =
            hammerMatrix.m00 * localBarrelOrigin.x + hammerMatrix.m01 * localBarrelOrigin.y + hammerMatrix.m02 * localBarrelOrigin.z + hammerMatrix.m03
        barrelOrigin.y =
            hammerMatrix.m10 * localBarrelOrigin.x + hammerMatrix.m11 * localBarrelOrigin.y + hammerMatrix.m12 * localBarrelOrigin.z + hammerMatrix.m13
        barrelOrigin.z =
            hammerMatrix.m20 * localBarrelOrigin.x + hammerMatrix.m21 * localBarrelOrigin.y + hammerMatrix.m22 * localBarrelOrigin.z + hammerMatrix.m23
        // The direction comes from the jacket, not the hammer, so the hammer's X rotation does not
        // tilt it.
        globalJacketMatrix.transformVector(Vector3.Y_AXIS, gp.direction)
    }

    /**
     * barrelIndex is not used; muzzle 0 is always read.
     */
    override fun getBarrelParams(barrelIndex: Byte): GlobalGunParams {
        calculateInterpolatedMatrix()
        calculateBarrelParams()
        return gunParams
    }

    /**
     * Returns the hammer matrix field itself, so a later rebuild changes what callers hold.
     */
    override val interpolatedMatrix: Matrix4 get() {
        calculateInterpolatedMatrix()
        return globalHammerMatrix
    }

    /**
     * Returns whatever getBarrelParams last wrote, without recomputing.
     */
    override val laserParams: GlobalGunParams get() {
        return gunParams
    }

    override fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3) {
        result.init(turretDescriptor.descriptor.muzzles[0])
    }

    /**
     * Same zeroed-z rule as the barrel origin in calculateBarrelParams.
     */
    override fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3) {
        result.init(turretDescriptor.descriptor.muzzles[0])
        result.z = 0f
    }

    /**
     * Leaves result unchanged.
     */
    override fun getLocalLaserPosition(result: Vector3) {
    }

}
