/*
 * Contract for a weapon that locks onto targets: it checks targets, accepts lock results, holds a
 * swappable state logic object and exposes the lock timing values.
 */
package alternativa.tanks.battle.weapons.aiming

import alternativa.tanks.entity.BattleEntity

interface AimingWeapon {

    fun isValidTarget(targetId: Long): Boolean

    fun lockTarget(lockResult: LockResult, currentTargetId: Long? = null): Boolean

    fun setStateLogic(logic: AimingWeaponLogic)

    fun clearStateLogic()

    fun isTriggerPulled(): Boolean

    val maxLockRegainTimeMs : Int

    val targetLockDurationMs : Int

    val weaponEntity: BattleEntity

    var weaponStatus: Float

    val time: Int
}
