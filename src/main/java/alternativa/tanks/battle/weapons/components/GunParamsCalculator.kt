/*
 * Declares the entity component contract for gun geometry: barrel, laser and muzzle positions
 * written into caller-supplied vectors, per-barrel parameters, and an interpolated transform
 * matrix.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.entity.IEntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

interface GunParamsCalculator : IEntityComponent {
    val laserParams: GlobalGunParams

    fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3)

    fun getLocalLaserPosition(result: Vector3)

    fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3)

    /**
     * Callers that omit the barrel index get barrel 0.
     */
    fun getBarrelParams(barrelIndex: Byte = 0): GlobalGunParams

    val interpolatedMatrix: Matrix4

}
