/*
 * A reusable message carrying a hit position and hit kind; init overwrites both and returns the
 * same instance for chaining.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class SmokyHitMessage : EntityMessage {

    lateinit var position: Vector3

    lateinit var hitType: SmokyHitType

    fun init(position: Vector3, hitType: SmokyHitType): SmokyHitMessage {
        this.position = position
        this.hitType = hitType
        return this
    }

}
