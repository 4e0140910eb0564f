/*
 * Mutable throttle and turn pair whose init overloads overwrite both fields in place, so one
 * instance can be reused.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

/**
 * @property forward значение газа
 * @property turnLeft значение поворота
 */
class TrackedChassisNormalizedControlState(var forward: Float = 0f, var turnLeft: Float = 0f) {
    fun init(state: TrackedChassisNormalizedControlState) {
        init(state.forward, state.turnLeft)
    }

    fun init(forward: Float, turnLeft: Float) {
        this.forward = forward
        this.turnLeft = turnLeft
    }
}
