/*
 * Holds the client-side state of one tank: health, whether it is the local tank, its logic state,
 * the thresholds for movement correction, the optional TankState and the team. TankModelBase
 * decodes it through the codec it registers for this class. The no-argument constructor leaves
 * logicState and team unset, so reading either before assignment throws.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank

import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Tank client-side state.
 *
 */

open class TankCC() {
        // tank health
    var health: Short = 0

        // is local tank
    var local = false

        // logic state of the tank
    lateinit var logicState: TankLogicState

        // movement distance border until tank correction
    var movementDistanceBorderUntilTankCorrection: Int = 0

        // movement timeout until tank correction
    var movementTimeoutUntilTankCorrection: Int = 0

        // tank state
    var tankState: TankState? = null

        // tank team
    lateinit var team: BattleTeam
    /**
     * Runs the empty primary constructor first, then assigns all seven properties, so an instance
     * built this way has every lateinit field set.
     */
    constructor(health: Short, local: Boolean, logicState: TankLogicState, movementDistanceBorderUntilTankCorrection: Int, movementTimeoutUntilTankCorrection: Int, tankState: TankState?, team: BattleTeam) : this() {
        this.health = health
        this.local = local
        this.logicState = logicState
        this.movementDistanceBorderUntilTankCorrection = movementDistanceBorderUntilTankCorrection
        this.movementTimeoutUntilTankCorrection = movementTimeoutUntilTankCorrection
        this.tankState = tankState
        this.team = team
    }
    /**
     * Health is printed as an Int. Formatting an instance whose logicState or team was never
     * assigned throws.
     */
    override fun toString(): String {
        var str = "TankCC ["
        str += "health = ${health.toInt()} "
        str += "local = $local "
        str += "logicState = $logicState "
        str += "movementDistanceBorderUntilTankCorrection = $movementDistanceBorderUntilTankCorrection "
        str += "movementTimeoutUntilTankCorrection = $movementTimeoutUntilTankCorrection "
        str += "tankState = $tankState "
        str += "team = $team "
        str += "]"
        return str
    }
}
