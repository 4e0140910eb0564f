package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Used when machine gun bullet hits something
 * Sent to bullet entity first and then to shooter
 */
class MachineGunHitMessage : EntityMessage {
    /**
     * Hit position
     */
    lateinit var position: Vector3
    lateinit var hitType: MachineGunHitType

    /**
     * Caution: Do not keep references to this object.
     */
    fun init(position: Vector3, hitType: MachineGunHitType): MachineGunHitMessage {
        // Stored by reference, not copied. Reading either field before the first init throws.
        this.position = position
        this.hitType = hitType
        return this
    }
}
