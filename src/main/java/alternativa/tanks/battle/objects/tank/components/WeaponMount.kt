package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.IEntityComponent

interface WeaponMount : IEntityComponent {

    fun getBarrelElevation(): Float
    fun getInterpolatedBarrelElevation(): Float

    fun getTurretDirection(): Float
    fun getInterpolatedTurretDirection(): Float

    fun isAttached(): Boolean

    fun isMoving(): Boolean
}
