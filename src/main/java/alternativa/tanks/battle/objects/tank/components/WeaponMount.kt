/*
 * Entity component contract exposing barrel elevation and turret direction, each raw and
 * interpolated, plus attachment and motion flags.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.IEntityComponent

interface WeaponMount : IEntityComponent {

    val barrelElevation: Float
    val interpolatedBarrelElevation: Float

    val turretDirection: Float
    val interpolatedTurretDirection: Float

    val isAttached: Boolean

    val isMoving: Boolean
}
