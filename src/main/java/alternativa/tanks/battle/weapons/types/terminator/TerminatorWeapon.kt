/*
 * Declares what a Terminator weapon must provide on top of AimingWeapon: sending entity messages,
 * firing a guided rocket at a locked target, closing the rocket launcher, and reporting stun
 * state, shot readiness and the current primary barrel.
 */
package alternativa.tanks.battle.weapons.types.terminator

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.entity.EntityMessage

interface TerminatorWeapon: AimingWeapon {

    override fun setStateLogic(logic: AimingWeaponLogic)

    override fun clearStateLogic()

    fun sendEntityMessage(message: EntityMessage)

    override val time: Int

    override var weaponStatus: Float

    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean

    override fun isValidTarget(targetId: Long): Boolean

    override fun isTriggerPulled(): Boolean

    /**
     * Needs both the target id and a lock point for each guided rocket shot.
     */
    fun shotGuidedRocket(targetId: Long, localLockPoint: Vector3)

    fun closeRocketLauncher()

    fun isStunned(): Boolean

    val canShoot: Boolean

    val currentPrimaryBarrel: Int
}
