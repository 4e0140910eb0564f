/*
 * Describes a hit on a battle entity: position, direction, trajectory length, target and hit
 * index. The companion get operator re-initialises one shared instance and returns it, so each
 * call overwrites what earlier callers got; close clears only the target.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

class TankHitMessage : HitMessage(), AutoCloseable {
    private var _targetEntity: BattleEntity? = null
    var hitIndex: Int = 0

    /**
     * Throws IllegalStateException with "Target is null" before the first init or after close.
     */
    val targetEntity: BattleEntity
        get() = checkNotNull(_targetEntity) { "Target is null" }

    fun init(hitPosition: Vector3,
             hitDirection: Vector3,
             trajectoryLength: Float,
             targetEntity: BattleEntity,
             hitIndex: Int = 0): TankHitMessage {
        initHitMessage(hitPosition, hitDirection, trajectoryLength)
        this._targetEntity = targetEntity
        this.hitIndex = hitIndex
        return this
    }

    override fun close() {
        _targetEntity = null
    }

    companion object {
        operator fun get(hitPosition: Vector3,
                hitDirection: Vector3,
                trajectoryLength: Float,
                targetEntity: BattleEntity,
                hitIndex: Int = 0): TankHitMessage {
            return cached.init(hitPosition, hitDirection, trajectoryLength, targetEntity, hitIndex)
        }

        private val cached = TankHitMessage()
    }
}
