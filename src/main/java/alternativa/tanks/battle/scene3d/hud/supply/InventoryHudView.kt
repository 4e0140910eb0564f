/*
 * Declares what a HUD view for one supply type must support: lock masks, cooldowns, effect timing,
 * scheduling and activation checks, and an item count.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import alternativa.tanks.models.inventory.SupplyType

interface InventoryHudView {

    val supplyType: SupplyType

    fun setLockMask(lockMask: Int, lock: Boolean)

    fun resetCooldown(remainingTime: Int)

    fun activateDependentCooldown(totalTime: Int)

    fun startEffect(remainingTime: Int)

    fun stopEffect()

    fun stopCooldown()

    fun activateCooldown(totalTime: Int)

    var isScheduled: Boolean

    fun canBeScheduled(): Boolean

    fun canBeActivated(): Boolean

    var count: Int
}
