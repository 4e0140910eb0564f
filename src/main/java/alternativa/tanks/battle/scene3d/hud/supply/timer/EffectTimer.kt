/*
 * Counts elapsed milliseconds passed to tick toward a duration and reports the fraction done to
 * onTick while the timer runs. The timer ends through stop, either from tick when time runs out or
 * by a direct call, or through interrupt; both clear the timer and then call onEndAction after
 * their own callback.
 */
package alternativa.tanks.battle.scene3d.hud.supply.timer

import kotlin.math.max

class EffectTimer(
    val onTick: OnTick,
    val onStop: () -> Unit = {},
    val onInterruptAction: () -> Unit = {},
    val onEndAction: () -> Unit = {}
) {

    var active: Boolean = false
    val isActive: Boolean get() = active
    var duration: Int = 0
    var timePast: Int = 0

    fun start(durationMs: Int) {
        active = true
        // Keeps whichever is longer, the new request or the time still left: with duration 5000
        // and timePast 2000, start(1000) gives duration 3000.
        this.duration = max(durationMs, this.duration - timePast)
        timePast = 0
    }

    fun reset(durationMs: Int) {
        this.active = true
        this.duration = durationMs
        this.timePast = 0
    }

    fun stop() {
        this.active = false
        this.duration = 0
        this.timePast = 0
        onStop()
        onEndAction()
    }

    fun interrupt() {
        this.active = false
        this.duration = 0
        this.timePast = 0
        onInterruptAction()
        onEndAction()
    }

    fun tick(deltaMs: Int) {
        if (!this.active) return

        timePast += deltaMs
        // A duration of zero stops on the first tick, so the division below never divides by zero.
        if (timePast >= duration) {
            stop()
        } else {
            onTick.tick(timePast.toFloat() / duration)
        }
    }

}
