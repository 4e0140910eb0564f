/*
 * Construction data for the turn-over model: an angle and a suicide timer in milliseconds, both
 * zero after the no-argument constructor.
 */
package projects.tanks.multiplatform.battlefield.models.user.turnover

open class TurnOverCC {
    var angle: Int = 0

    var suicideTimerMs: Int = 0

    constructor()

    constructor(angle: Int, suicideTimerMs: Int) {
        this.angle = angle
        this.suicideTimerMs = suicideTimerMs
    }

    override fun toString(): String = "TurnOverCC [angle = " + angle + " " + "suicideTimerMs = " + suicideTimerMs + " " + "]"

}
