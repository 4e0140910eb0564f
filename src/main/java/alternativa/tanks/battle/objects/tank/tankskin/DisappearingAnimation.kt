/*
 * Passes the elapsed fraction of a set duration to a callback on each effects tick. start
 * registers the animation once and ignores further calls until stop.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World

class DisappearingAnimation(private val world: World, private val animator: (Float) -> Unit) : TickFunction {
    private var startTime = 0
    private var duration = 0
    private var isActive = false

    override val tickGroup = TickGroup.EFFECTS

    fun start(durationMs: Int) {
        if (!isActive) {
            isActive = true
            startTime = world.gameTime
            duration = durationMs
            world.addTickFunction(this)
        }
    }

    fun stop() {
        if (isActive) {
            isActive = false
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Progress is not clamped, so 1500 ms into a 1000 ms duration gives 1.5.
        val progress = (time - startTime) / duration.toFloat()
        animator(progress)
    }
}
