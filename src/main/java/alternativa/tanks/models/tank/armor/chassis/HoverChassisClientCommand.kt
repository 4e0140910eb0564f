/*
 * Holds a hover chassis control command as three byte fields and converts it to and from the
 * integer-based control state. Both init overloads return the same instance, so a call can be
 * chained straight into toClient.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.tanks.battle.objects.tank.chassis.hover_chassis.HoverChassisControlState

class HoverChassisClientCommand(
    var forwardSpeed: Byte = 0,
    var rightSpeed: Byte = 0,
    var turnLeft: Byte = 0
) {
    companion object {
        /**
         * This object is shared by every instance, so each toClient call overwrites it, and any
         * reference returned earlier then shows the newest values.
         */
        private val cachedClientState = HoverChassisControlState()
    }

    fun init(forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte): HoverChassisClientCommand {
      this.forwardSpeed = forwardSpeed
      this.rightSpeed = rightSpeed
      this.turnLeft = turnLeft
      return this
    }

    fun init(state: HoverChassisControlState): HoverChassisClientCommand {
        // toByte keeps only the low eight bits, so a value outside -128..127 wraps; for example,
        // 200 becomes -56.
        this.forwardSpeed = state.forwardSpeed.toByte()
        this.rightSpeed = state.rightSpeed.toByte()
        this.turnLeft = state.turnLeft.toByte()
        return this
    }

    fun toClient(): HoverChassisControlState {
      // Widening a byte keeps its sign, so -1 stays -1.
      cachedClientState.forwardSpeed = forwardSpeed.toInt()
      cachedClientState.rightSpeed = rightSpeed.toInt()
      cachedClientState.turnLeft = turnLeft.toInt()
      return cachedClientState
    }
}
