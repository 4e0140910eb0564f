/*
 * Entity message holding an Int control and an Int turnSpeedNumber, reused through one shared
 * cached instance.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class ChassisControlMessage(var control: Int, var turnSpeedNumber: Int): EntityMessage {
    companion object {
        @JvmField
        val cached = ChassisControlMessage(0, 0)
        /**
         * Writes both values into cached and returns it, so a later call replaces them.
         */
        operator fun get(control: Int, turnSpeedNumber: Int): ChassisControlMessage {
            cached.control = control
            cached.turnSpeedNumber = turnSpeedNumber
            return cached
        }
    }
}
