/*
 * Holds a keyframed light animation and applies it to a light at a given time. The constructor
 * copies each LightEffectItem into parallel arrays indexed by keyframe. updateByTime turns a time
 * into a fractional frame index, and updateOmniLight blends the two neighbouring keyframes by that
 * fraction. Only OmniLight instances are changed. Key times must ascend, and at least one keyframe
 * is required because the last index is read without a check.
 */
package alternativa.tanks.sfx

import alternativa.engine3d.core.Light3D
import alternativa.engine3d.lights.OmniLight
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import kotlin.math.ceil
import kotlin.math.floor

class LightAnimation {

    private var frames = 0
    private val intensity: Array<Float>
    private val color: Array<Int>
    private val attenuationBegin: Array<Float>
    private val attenuationEnd: Array<Float>
    private val time: Array<Float>

    constructor(animation: List<LightEffectItem>) {
        frames = animation.size
        intensity = Array(frames) { 0f }
        color = Array(frames) { 0 }
        attenuationBegin = Array(frames) { 0f }
        attenuationEnd = Array(frames) { 0f }
        time = Array(frames) { 0f }

        for (i in 0 until frames) {
            val item = animation[i]
            intensity[i] = item.intensity
            // The colour string is read as hexadecimal after any "0x" is removed, which gives the
            // packed 0xRRGGBB integer that lerpColor unpacks.
            color[i] = item.color.replace("0x", "").toInt(16)
            attenuationBegin[i] = item.attenuationBegin
            attenuationEnd[i] = item.attenuationEnd
            time[i] = item.time.toFloat()
        }
    }

    /**
     * Обновляет свет так, чтобы максимальное время равнялось maxTime
     */
    fun updateByTime(light: Light3D, currentTime: Int, maxTime: Int = -1) {
        // With a positive maxTime the clock is rescaled so that maxTime lands on the last
        // keyframe: a last key time of 1000, maxTime 500 and currentTime 250 give 500.
        var timeCoeff = 1f
        if (maxTime > 0 && frames > 0) {
            timeCoeff = time[frames - 1] / maxTime
        }
        updateByFrame(light, getFrameByTime(currentTime * timeCoeff))
    }

    private fun limitFrame(frame: Int): Int = when {
        frame >= frames -> frames - 1
        else -> frame
    }

    /**
     * Finds the segment that contains the time and adds the fraction inside it: key times 0, 100
     * and 300 with time 200 give 1 + 100/200 = 1.5. A time before the first key yields 0, and a
     * time at or past the last key yields the last index.
     */
    private fun getFrameByTime(time: Float): Float = when {
        time < this.time[frames - 1] -> {
            (0..frames - 2).firstOrNull { time >= this.time[it] && time < this.time[it + 1] }
                    ?.let { it + (time - this.time[it]) / (this.time[it + 1] - this.time[it]) } ?: 0f
        }
        else -> frames - 1f
    }

    private fun updateOmniLight(frame: Float, light: OmniLight) {
        val leftFrame = limitFrame(floor(frame).toInt())
        val rightFrame = limitFrame(ceil(frame).toInt())
        // coeff is the fraction past leftFrame. When frame is a whole number, both sides are the
        // same key and coeff is 0.
        val coeff = frame - leftFrame

        light.intensity = lerpNumber(intensity[leftFrame], intensity[rightFrame], coeff)
        light.color = lerpColor(color[leftFrame], color[rightFrame], coeff)
        light.attenuationBegin = lerpNumber(attenuationBegin[leftFrame], attenuationBegin[rightFrame], coeff)
        light.attenuationEnd = lerpNumber(attenuationEnd[leftFrame], attenuationEnd[rightFrame], coeff)
    }

    private fun updateByFrame(light: Light3D, frame: Float) {
        when(light) {
            is OmniLight -> updateOmniLight(frame, light)
        }
    }

    /**
     * The length of the animation in keyframe time units, truncated to Int.
     */
    val liveTime: Int get() = time[frames - 1].toInt()

    /**
     * Blends each 8-bit channel separately and truncates the result back to the 0..255 range, so a
     * channel never rounds up.
     */
    private fun lerpColor(start: Int, end: Int, coeff: Float): Int {
        val startRed = ((start shr 16) and 0xFF) / 255f
        val startGreen = ((start shr 8) and 0xFF) / 255f
        val startBlue = (start and 0xFF) / 255f

        val endRed = ((end shr 16) and 0xFF) / 255f
        val endGreen = ((end shr 8) and 0xFF) / 255f
        val endBlue = (end and 0xFF) / 255f

        val resRed = lerpNumber(startRed, endRed, coeff)
        val resGreen = lerpNumber(startGreen, endGreen, coeff)
        val resBlue = lerpNumber(startBlue, endBlue, coeff)

        return ((resRed * 255).toInt() shl 16) or ((resGreen * 255).toInt() shl 8) or (resBlue * 255).toInt()
    }

    private fun lerpNumber(start: Float, end: Float, coeff: Float): Float = start + (end - start) * coeff

    companion object {
        /**
         * There is a single keyframe, so every time resolves to frame 0.
         */
        val EMPTY = LightAnimation(listOf(LightEffectItem(0f, 0f, "0x000000", 0f, 0f, 0, 0f)))
    }
}
