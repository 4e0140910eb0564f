/*
 * Hit message whose position and direction are written into the inherited HitMessage vectors
 * through init.
 */
package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.messages.HitMessage

class AimedStaticHitMessage(hitPosition: Vector3, direction: Vector3) : HitMessage() {
    init {
        this.hitPosition.init(hitPosition)
        this.hitDirection.init(direction)
    }
}
