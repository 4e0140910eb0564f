/*
 * Reusable message carrying an aim direction; init sets its own vector from the given one.
 */
package alternativa.tanks.models.weapon.locking

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class LockingRegainUpdateMessage : EntityMessage {

    val direction = Vector3()

    fun init(direction: Vector3) {
        this.direction.init(direction)
    }
}
