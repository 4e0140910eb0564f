/*
 * Hit message naming the struck entity and its hit energy, with an optional hit position.
 */
package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.messages.HitMessage
import alternativa.tanks.entity.BattleEntity

class AimedTankHitMessage(val target: BattleEntity, val hitEnergy: Float) : HitMessage() {

    /**
     * Only this constructor writes hitPosition; the primary one leaves it as HitMessage sets it.
     */
    constructor(hitPosition: Vector3, target: BattleEntity, hitEnergy: Float) : this(target, hitEnergy) {
        this.hitPosition.init(hitPosition)
    }
}
