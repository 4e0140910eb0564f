/*
 * Reusable shell-creation message: get overwrites the fields of one cached instance and returns
 * it, so earlier references change.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class CreateShellMessage(var shellId: Int, var barrelIndex: Byte, val direction: Vector3) : EntityMessage {
    companion object {
        private val cached = CreateShellMessage(0, 0, Vector3())

        operator fun get(shellId: Int, barrelIndex: Byte, direction: Vector3): CreateShellMessage {
            cached.shellId = shellId
            cached.barrelIndex = barrelIndex
            // Copies the components, so the caller's vector is not held.
            cached.direction.init(direction)
            return cached
        }
    }
}
