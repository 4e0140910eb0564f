/*
 * Holds the chassis controls as bits in an EnhancedBitMask and maps them to signed movement and
 * turn axes. Each flag property reads or writes one ControlBits bit, and the derived directions
 * are computed from those flags on every read.
 */
package alternativa.tanks.battle.objects.tank

import alternativa.tanks.EnhancedBitMask
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_BACK_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_FORWARD_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_LEFT_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_REVERSE_BACK_TURN_BIT
import alternativa.tanks.battle.objects.tank.ControlBits.CHASSIS_RIGHT_BIT
import alternativa.tanks.toInt

class ChassisControlState(changeCallback: (() -> Unit)? = null) : EnhancedBitMask(0, changeCallback) {
    var forward by bitMask(CHASSIS_FORWARD_BIT)
    var back by bitMask(CHASSIS_BACK_BIT)
    var left by bitMask(CHASSIS_LEFT_BIT)
    var right by bitMask(CHASSIS_RIGHT_BIT)
    var reverseBackTurn by bitMask(CHASSIS_REVERSE_BACK_TURN_BIT)

    /**
     * Forward alone gives 1, back alone gives -1, and both or neither give 0.
     */
    val movementDirection
        get() = forward.toInt() - back.toInt()

    /**
     * Left alone gives 1 and right alone gives -1, so opposite keys cancel out.
     */
    val turnDirection
        get() = left.toInt() - right.toInt()

    // Clears all movement bits but keeps the reverse back turn flag
    fun clearMovement() {
        // For example, forward, left and the reverse flag make 1 + 4 + 16 = 21, which becomes 16.
        bits = if (reverseBackTurn) CHASSIS_REVERSE_BACK_TURN_BIT else 0
    }
}
