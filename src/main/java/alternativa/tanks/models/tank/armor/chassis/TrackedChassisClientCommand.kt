/*
 * Converts a tracked chassis control state to and from a compact form: one byte of direction flags
 * and one byte holding the turn speed magnitude. init(state) encodes, toClient decodes, and both
 * init overloads return the same object so calls can be chained. Decoding writes into one shared
 * companion state, so each toClient call overwrites the previous result.
 */
package alternativa.tanks.models.tank.armor.chassis

import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackedChassisControlState
import kotlin.experimental.and
import kotlin.math.abs

class TrackedChassisClientCommand(
   var control: Byte = 0,
   var turnSpeedNumber: Byte = 0
) {

   fun init(control: Byte, turnSpeedNumber: Byte): TrackedChassisClientCommand {
      this.control = control
      this.turnSpeedNumber = turnSpeedNumber
      return this
   }

   /**
    * Each signed input sets one of its two bits according to its sign, and neither bit when it is
    * zero; e.g. moveForward -1, turnLeftSpeed -3 and reverseBackTurn true give 2|8|16 = 26, with
    * turnSpeedNumber 3.
    */
   fun init(state: TrackedChassisControlState): TrackedChassisClientCommand {
      control = (
              (0.takeIf { state.moveForward <= 0 } ?: CHASSIS_FORWARD_BIT)
                      or (0.takeIf { state.moveForward >= 0 } ?: CHASSIS_BACK_BIT)
                      or (0.takeIf { state.turnLeftSpeed <= 0 } ?: CHASSIS_LEFT_BIT)
                      or (0.takeIf { state.turnLeftSpeed >= 0 } ?: CHASSIS_RIGHT_BIT)
                      or (0.takeIf { !state.reverseBackTurn } ?: CHASSIS_REVERSE_BACK_TURN_BIT)
              ).toByte()
      turnSpeedNumber = abs(state.turnLeftSpeed).toByte()
      return this
   }

   fun toClient(): TrackedChassisControlState {
      val moveForward = if (control.and(CHASSIS_FORWARD_BIT.toByte()) != 0.toByte()) 1 else 0
      val moveBackward = if (control.and(CHASSIS_BACK_BIT.toByte()) != 0.toByte()) 1 else 0
      val turnLeft = if (control.and(CHASSIS_LEFT_BIT.toByte()) != 0.toByte()) 1 else 0
      val turnRight = if (control.and(CHASSIS_RIGHT_BIT.toByte()) != 0.toByte()) 1 else 0
      val reverseBackTurn = (control.and(CHASSIS_REVERSE_BACK_TURN_BIT.toByte()) != 0.toByte())
      // If both direction bits are set, or neither is, the result is 0.
      cachedClientState.moveForward = when {
         moveForward != 0 && moveBackward == 0 -> 1
         moveForward == 0 && moveBackward != 0 -> -1
         else -> 0
      }
      // Decoding 26 with turnSpeedNumber 3 gives turnLeftSpeed -3, because the right bit negates
      // the stored magnitude.
      cachedClientState.turnLeftSpeed = when {
         turnLeft != 0 && turnRight == 0 -> turnSpeedNumber.toInt()
         turnLeft == 0 && turnRight != 0 -> -turnSpeedNumber.toInt()
         else -> 0
      }
      cachedClientState.reverseBackTurn = reverseBackTurn;
      return cachedClientState
   }

   companion object {
      @JvmField
      val cachedClientState: TrackedChassisControlState = TrackedChassisControlState()

      const val CHASSIS_FORWARD_BIT = 1 shl 0
      const val CHASSIS_BACK_BIT = 1 shl 1
      const val CHASSIS_LEFT_BIT = 1 shl 2
      const val CHASSIS_RIGHT_BIT = 1 shl 3
      const val CHASSIS_REVERSE_BACK_TURN_BIT = 1 shl 4
   }
}
