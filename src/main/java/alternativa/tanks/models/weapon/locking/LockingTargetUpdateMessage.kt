/*
 * Reusable message carrying a target entity, aim direction and lock result; init fills
 * preallocated fields rather than keeping the caller's objects.
 */
package alternativa.tanks.models.weapon.locking

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class LockingTargetUpdateMessage() : EntityMessage {

    /**
     * Stays null until init runs; LockingModelComponent ignores messages whose target is null.
     */
    var targetEntity: BattleEntity? = null
    val direction = Vector3()
    val lockResult = LockResult()

    fun init(targetEntity: BattleEntity, direction: Vector3, lockResult: LockResult) {
        this.targetEntity = targetEntity
        this.direction.init(direction)
        this.lockResult.copy(lockResult)
    }
}
