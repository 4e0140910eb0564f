/*
 * Computes world-space gun parameters for an artillery turret: the muzzle position, a point behind
 * it that sets the shot animation direction, the unit direction between them, and the elevation
 * axis. initComponent must run before getBarrelParams, since it resolves the descriptor, skin and
 * optional turret. getBarrelParams takes the world transform of the skin's jacket, or of its root
 * when there is no jacket, and transforms the first muzzle offset. It writes everything into one
 * reused GlobalGunParams, which laserParams also returns. The scratch matrices and vectors are
 * companion fields, so every instance shares them.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import kotlin.math.sqrt

class ArtilleryGunParams : EntityComponent(), GunParamsCalculator {

    lateinit var turretDescriptor: TurretDescriptorComponent
    lateinit var artillerySkin: ArtillerySkinComponent
    @JvmField
    var turret: Turret? = null
    @JvmField
    val gunParams = GlobalGunParams()

    override fun initComponent() {
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        artillerySkin = entity.getComponent(ArtillerySkinComponent::class)
        // Turret may stay null; it is dereferenced only on the no-jacket path, so a skin without a
        // jacket needs a Turret component.
        turret = entity.getComponentOrNull(Turret::class)
    }

    /**
     * barrelIndex is ignored and muzzles[0] is always used; the returned object is overwritten by
     * the next call.
     */
    override fun getBarrelParams(barrelIndex: Byte): GlobalGunParams {
        val jacket = artillerySkin.getJacket()
        if (jacket == null) {
            // On this path the barrel elevation is applied by hand when the origin is computed
            // below.
            artillerySkin.getRoot().fillWorldTransform(globalMatrix)
        } else {
            jacket.fillWorldTransform(globalMatrix)
        }

        // Рассчитаем позицию закрепа снаряда
        vec.init(turretDescriptor.descriptor.muzzles[0])
        val muzzlePosition = gunParams.muzzlePosition
        // Full affine transform: the 3x3 rotation part times vec, plus the translation column
        // m03/m13/m23.
        muzzlePosition.x = globalMatrix.m00 * vec.x + globalMatrix.m01 * vec.y + globalMatrix.m02 * vec.z + globalMatrix.m03
        muzzlePosition.y = globalMatrix.m10 * vec.x + globalMatrix.m11 * vec.y + globalMatrix.m12 * vec.z + globalMatrix.m13
        muzzlePosition.z = globalMatrix.m20 * vec.x + globalMatrix.m21 * vec.y + globalMatrix.m22 * vec.z + globalMatrix.m23

        // Рассчитаем точку, через которую проходит направление анимации выстрела
        val barrelOrigin = gunParams.barrelOrigin
        if (jacket == null) {
            // The origin is FAKE_BARREL_LENGTH units along local -Y, rotated about X by
            // barrelElevation, then added to the muzzle; at zero elevation the offset is (0, -20,
            // 0).
            vec.init(Vector3.Y_AXIS)
            vec.scale(-FAKE_BARREL_LENGTH)
            elevationMatrix.init(Vector3.X_AXIS, turret!!.barrelElevation)
            vec2.x = elevationMatrix.m00 * vec.x + elevationMatrix.m01 * vec.y + elevationMatrix.m02 * vec.z
            vec2.y = elevationMatrix.m10 * vec.x + elevationMatrix.m11 * vec.y + elevationMatrix.m12 * vec.z
            vec2.z = elevationMatrix.m20 * vec.x + elevationMatrix.m21 * vec.y + elevationMatrix.m22 * vec.z
            vec2.add(turretDescriptor.descriptor.muzzles[0])
            barrelOrigin.x = globalMatrix.m00 * vec2.x + globalMatrix.m01 * vec2.y + globalMatrix.m02 * vec2.z + globalMatrix.m03
            barrelOrigin.y = globalMatrix.m10 * vec2.x + globalMatrix.m11 * vec2.y + globalMatrix.m12 * vec2.z + globalMatrix.m13
            barrelOrigin.z = globalMatrix.m20 * vec2.x + globalMatrix.m21 * vec2.y + globalMatrix.m22 * vec2.z + globalMatrix.m23
        } else {
            vec.init(turretDescriptor.descriptor.muzzles[0])
            // Projecting the muzzle onto local y = 0 leaves only a local Y difference; muzzle (0,
            // 3, 1) gives origin (0, 0, 1), so the direction is the jacket's Y axis in world
            // space.
            vec.y = 0f
            barrelOrigin.x = globalMatrix.m00 * vec.x + globalMatrix.m01 * vec.y + globalMatrix.m02 * vec.z + globalMatrix.m03
            barrelOrigin.y = globalMatrix.m10 * vec.x + globalMatrix.m11 * vec.y + globalMatrix.m12 * vec.z + globalMatrix.m13
            barrelOrigin.z = globalMatrix.m20 * vec.x + globalMatrix.m21 * vec.y + globalMatrix.m22 * vec.z + globalMatrix.m23
        }
        // Рассчитаем направление анимации в виде единичного вектора
        val direction = gunParams.direction
        direction.x = muzzlePosition.x - barrelOrigin.x
        direction.y = muzzlePosition.y - barrelOrigin.y
        direction.z = muzzlePosition.z - barrelOrigin.z
        val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
        // With a jacket and a muzzle at local y = 0 the two points coincide; y and z are already
        // zero, so the result is (1, 0, 0).
        if (lengthSquared == 0f) {
            // Degenerate direction falls back to the X axis
            direction.x = 1f
        } else {
            val inverseLength = 1f / sqrt(lengthSquared)
            direction.x = direction.x * inverseLength
            direction.y = direction.y * inverseLength
            direction.z = direction.z * inverseLength
        }
        // На артиллерии всегда 1 ствол, ось вращения - это мировой X
        globalMatrix.getAxis(0, gunParams.elevationAxis)
        return gunParams
    }

    override val laserParams: GlobalGunParams get() {
        return gunParams
    }

    override val interpolatedMatrix: Matrix4 get() {
        // Holds the transform from the latest getBarrelParams call made by any instance.
        return globalMatrix
    }

    override fun getLocalLaserPosition(result: Vector3) {
    }

    override fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3) {
    }

    override fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3) {
    }

    companion object {
        const val FAKE_BARREL_LENGTH = 20f
        @JvmField
        val globalMatrix = Matrix4()
        @JvmField
        val elevationMatrix = Matrix3()
        @JvmField
        val vec = Vector3()
        @JvmField
        val vec2 = Vector3()
    }

}
