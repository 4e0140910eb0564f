/*
 * Holds one integer, todayRestartTime, defaulting to 0; OnceADayActionCC(5) prints as
 * "OnceADayActionCC [todayRestartTime = 5 ]".
 */
package projects.tanks.multiplatform.tanksservices.model.clientrestarttime

public class OnceADayActionCC(todayRestartTime: Int = 0) {
    public var todayRestartTime: Int = 0
    override public fun toString(): String {
        return "OnceADayActionCC [todayRestartTime = $todayRestartTime ]"
    }
    init {
        this.todayRestartTime = todayRestartTime
    }
}
