/*
 * Mutable driving input for a tracked chassis: forward and turn values, plus whether turning is
 * reversed while backing up, all overwritten in place by init.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

data class TrackedChassisControlState(
        var moveForward: Int = 0,
        var turnLeftSpeed: Int = 0,
        var reverseBackTurn: Boolean = true
) {
    fun init(state: TrackedChassisControlState) {
        init(state.moveForward, state.turnLeftSpeed, state.reverseBackTurn)
    }

    /**
     * If reverseBackTurn is left out, the current setting is kept.
     */
    fun init(moveForward: Int, turnLeftSpeed: Int, reverseBackTurn: Boolean = this.reverseBackTurn) {
        this.moveForward = moveForward
        this.turnLeftSpeed = turnLeftSpeed
        this.reverseBackTurn = reverseBackTurn
    }

    /**
     * True only while moving backward with reverseBackTurn set; for example, moveForward -1 with
     * the default flag gives true.
     */
    fun hasInvertedTurn() = reverseBackTurn && moveForward < 0
}
