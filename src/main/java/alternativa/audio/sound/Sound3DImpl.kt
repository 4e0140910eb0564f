/*
 * Places a sound in space and turns its position into separate left and right volumes. Positions
 * are double-buffered for cross-thread reads. Each update and each playback start asks the panner
 * for stereo intensities, and distant sounds are completed instead of played.
 */
package alternativa.audio.sound

import alternativa.AlternativaLogger
import alternativa.audio.SoundInfo
import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.engine.AudioEngine
import alternativa.audio.service.Panner
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import kotlin.jvm.Volatile

open class Sound3DImpl(
    priority: SoundInfo.Priority,
    audioData: AudioData,
    audioEngine: AudioEngine,
    androidSoundPlayer: AndroidSoundPlayer,
    private val panner: Panner,
    volume: Float = 1f
) : SoundImpl(priority, audioData, audioEngine, androidSoundPlayer, volume), Sound3D {

    override val isStereo: Boolean = true

    /**
     * Swapped as a whole reference and never edited in place, so volatile reads get a finished
     * vector.
     */
    @Volatile
    private var position = Vector3()
    private var writePosition = Vector3()
    private var leftIntensity: Float = 1f
    private var rightIntensity: Float = 1f


    /**
     * Computed on every read as base volume times panning intensity, e.g. 0.5 times 0.8 gives 0.4.
     */
    override var leftVolume: Float = 1f
        get() = this.volumeController.value * leftIntensity
    override var rightVolume: Float = 1f
        get() = this.volumeController.value * rightIntensity

    private fun setStereoIntensity(stereoIntensity: Panner.StereoVolume) {
        leftIntensity = stereoIntensity.left
        rightIntensity = stereoIntensity.right
        // NaN intensities are still stored; the log records both positions to help trace the
        // cause.
        if (leftIntensity.isNaN() || rightIntensity.isNaN()) {
            AlternativaLogger.error(this, "stereoIntensity is NaN")
            AlternativaLogger.addContext("soundPos", position.toString())
            AlternativaLogger.addContext("listenerPos", panner.audioListener.position.toString())
        }
    }

    // Writes into the spare vector, then swaps it in so readers always see a complete position
    @Synchronized
    override fun setPosition(x: Float, y: Float, z: Float) {
        synchronized(writePosition) {
            writePosition.x = x
            writePosition.y = y
            writePosition.z = z

            val oldPosition = position
            position = writePosition
            writePosition = oldPosition
        }
    }
    override fun setPosition(pos: Vector3) = setPosition(pos.x, pos.y, pos.z)

    override fun update(deltaInMs: Int) {
        // Read once so panning uses one consistent vector even if setPosition swaps meanwhile.
        val soundPos = position
        setStereoIntensity(panner.calculateVolume(soundPos))
        super.update(deltaInMs)
    }

    override fun doPlay() {
        val soundPos = position
        if (makeSenseToPlay()) {
            setStereoIntensity(panner.calculateVolume(soundPos))
            super.doPlay()
        } else { complete() }
    }

    override fun getPosition(pos: Vector3) {
        pos.init(position)
    }

    /**
     * A sound that is already playing always counts. Beyond maxDistance it never plays; within
     * half of it, it always plays; in between, it plays only if the player has room. With
     * maxDistance 100, distance 40 plays, and 70 plays only when canPlayMore is true.
     */
    private fun makeSenseToPlay(): Boolean {
        if (androidSoundPlayer.isPlaying(this)) return true
        position.distance(panner.audioListener.position).let { distance ->
            if (distance > panner.maxDistance) {
                return false
            }
            return androidSoundPlayer.canPlayMore() || !(distance > panner.maxDistance * 0.5f)
        }
    }
}
