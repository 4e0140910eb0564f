package alternativa.tanks.battle.weapons.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

abstract class HitMessage : EntityMessage {
    /**
     * Distance between point where projectile appeared and hit point.
     */
    var trajectoryLength = 0f
        private set

    /**
     * World position of hit.
     */
    val hitPosition = Vector3()

    /**
     * Direction of projectile shot.
     */
    val hitDirection = Vector3()

    /**
     * Sets all three fields together. trajectoryLength can only be written here, since its setter
     * is private.
     */
    fun initHitMessage(hitPosition: Vector3, hitDirection: Vector3, trajectoryLength: Float) {
        this.hitPosition.init(hitPosition)
        this.hitDirection.init(hitDirection)
        this.trajectoryLength = trajectoryLength
    }
}
