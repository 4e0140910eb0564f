package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.IEntityComponent

/**
 * Lock and unlock take bit masks, so several params can change in one call.
 */
interface WeaponDirectionController : IEntityComponent {

    /**
     * Lock direction params like turret direction, barrel elevation
     * @param mask - bit mask of the locked params
     */
    fun lock(mask: Int)

    /**
     * Unlock direction params like turret direction, barrel elevation
     * @param mask - bit mask of the unlocked params
     */
    fun unlock(mask: Int)
}
