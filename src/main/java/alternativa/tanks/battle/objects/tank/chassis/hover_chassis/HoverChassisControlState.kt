/*
 * Mutable holder of three integer hover-chassis control inputs; both init overloads overwrite
 * every field in place, so one instance can be reused instead of copied.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

data class HoverChassisControlState(var forwardSpeed:Int = 0, var rightSpeed: Int = 0, var turnLeft: Int = 0) {
    fun init(state: HoverChassisControlState) {
        init(state.forwardSpeed, state.rightSpeed, state.turnLeft)
    }

    fun init(forwardSpeed: Int, rightSpeed: Int, turnLeft: Int) {
        this.forwardSpeed = forwardSpeed
        this.rightSpeed = rightSpeed
        this.turnLeft = turnLeft
    }
}
