/*
 * Holds one step's driver input for the hover chassis as three mutable floats that init overwrites
 * together.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

class HoverChassisNormalizedControlState(
        var forward: Float = 0f,
        var right: Float = 0f,
        var turnLeft: Float = 0f
) {
    fun init(forward: Float, right: Float, turnLeft: Float) {
        this.forward = forward
        this.right = right
        this.turnLeft = turnLeft
    }
}
