/*
 * Measures frame timing as a tick function that runs before physics. Each tick inside a time
 * window after reset counts one frame. After every 10 frames, if the timer has advanced, it
 * averages the milliseconds per frame over that batch, turns this into FPS and widens the running
 * minimum and maximum. init calls reset to set the start time.
 */
package alternativa.tanks.models.battle.battlefield

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.utils.getTimer
import kotlin.math.max
import kotlin.math.min

class TimeStatistics : TickFunction {
    private var lastCalculationTimeInMs: Int = 0
    private var startTimeInMs: Int = 0
    private var accumulatedFrames: Int = 0

    private var _averageTimeInMs: Float = 0f
    private var _fps: Float = 0f
    private var _maxFPS: Float = 0f
    private var _minFPS: Float = 0f
    private var _totalFrames: Int = 0

    init {
        reset()
    }

    fun getTotalTime(): Int = lastCalculationTimeInMs - startTimeInMs

    fun getAverageTimeInMs(): Float = _averageTimeInMs

    fun getFps(): Float = _fps

    fun getMaxFPS(): Float = _maxFPS

    fun getMinFPS(): Float = _minFPS

    fun getTotalFrames(): Int = _totalFrames

    /**
     * Divides by the span up to the last batch calculation. For example, 500 frames over 10000 ms
     * gives 1000/10000*500 = 50. Right after reset the span is 0, so float division yields NaN
     * instead of throwing.
     */
    fun getAverageFPS(): Float = 1000f / (lastCalculationTimeInMs - startTimeInMs) * _totalFrames

    fun reset() {
        accumulatedFrames = 0
        _averageTimeInMs = 0f
        _fps = 100f
        // Both fps and minFPS start at 100, so minFPS only moves once a batch averages below 100
        // FPS.
        _minFPS = 100f
        _maxFPS = 0f
        _totalFrames = 0
        startTimeInMs = getTimer()
        lastCalculationTimeInMs = startTimeInMs
    }

    private fun update() {
        val now = getTimer()

        increaseFrameCounters()

        if (shouldCalculateAverageValues(now)) {
            calculateAverageValues(now)
            updateMinMaxFPSValues()
            lastCalculationTimeInMs = now
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Updates happen only when time is more than DELAY (30000 ms) and less than 50000 ms past
        // startTimeInMs.
        if (time - startTimeInMs > DELAY && time - startTimeInMs < 50000) {
            update()
        }
    }

    override val tickGroup: TickGroup
        get() = TickGroup.BEFORE_PHYSICS

    private fun increaseFrameCounters() {
        _totalFrames++
        accumulatedFrames++
    }

    private fun shouldCalculateAverageValues(now: Int): Boolean {
        // Requiring now to be past the last calculation keeps the batch average above 0, so the
        // FPS division never sees a zero divisor.
        return (accumulatedFrames >= FRAMES_TO_AVERAGE) && (now > lastCalculationTimeInMs)
    }

    private fun calculateAverageValues(now: Int) {
        // Floating-point division keeps fractions, e.g. 165 ms over 10 frames gives 16.5 ms.
        _averageTimeInMs = (now - lastCalculationTimeInMs).toFloat() / accumulatedFrames
        _fps = 1000.0f / _averageTimeInMs
        accumulatedFrames = 0
    }

    private fun updateMinMaxFPSValues() {
        _minFPS = min(_minFPS, _fps)
        _maxFPS = max(_maxFPS, _fps)
    }

    companion object {
        const val FRAMES_TO_AVERAGE = 10
        const val DELAY: Int = 30 * 1000
    }
}
