/*
 * Plays one sound by putting delayed actions on the audio engine and letting the Android player do
 * the actual playback. Public calls such as play, stop, pause and resume only queue work, and each
 * is tagged with this object so that cancelScheduled can drop it. Fades go through the volume
 * controller, which only moves forward when update is called each tick and passes its current
 * value to the player. When playback ends, complete stops the player and posts the optional
 * callback to the handler that was registered with it.
 */
package alternativa.audio.sound

import alternativa.audio.SoundInfo
import alternativa.audio.android.AndroidSoundPlayer
import alternativa.audio.engine.AudioEngine
import alternativa.audio.service.VolumeController
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.audio.AudioData

open class SoundImpl(
    public override val priority: SoundInfo.Priority,
    override val audioData: AudioData,
    private val audioEngine: AudioEngine,
    val androidSoundPlayer:AndroidSoundPlayer,
    initialVolume: Float = 1f
) : Sound, SoundInfo {

    override val isStereo: Boolean
        get() = false

    override var isLooping: Boolean = false
    override var loopStartInMs: Int = 0

    // A non-positive loop end means "loop until the end of the buffer".
    override var loopEndInMs: Int = 0
        get() = if (field <= 0) durationInMs else field

    override var startOffsetInMs: Int = 0
    override var name: String = ""

    /**
     * Reading gives the controller's current value, which can lag behind during a ramp. Writing
     * always saves the target, and it only ramps over 100 ms while playing. When not playing, the
     * saved value becomes the level that the next play or resume fades to.
     */
    override var volume: Float
        get() = volumeController.value
        set(value) {
            storedVolume = value


            if (isPlaying) {
                audioEngine.addAction(
                    {
                        volumeController.changeLinearTo(
                            storedVolume,
                            volumeTransitionTime
                        )
                    }, token = this
                )
            }
        }

    /**
     * Set together with the callback, so it is always initialised whenever complete finds a
     * callback to post.
     */
    @Transient
    private lateinit var callbackHandler: PlatformHandler

    @Transient
    private var onPlaybackComplete: ((Sound) -> Unit)? = null

    /**
     * Its ramps advance only through update, so a fade takes as long as the sum of the deltas
     * passed there.
     */
    val volumeController = VolumeController(initialVolume)
    private val volumeTransitionTime = 100
    private var storedVolume = initialVolume


    override val durationInMs: Int = audioData.bufferSizeInMs

    /**
     * These tasks are built once and reused for the common fade times, so scheduling those cases
     * creates no new lambda.
     */
    private val cachedDoPlay = HandlerTask { doPlay() }
    private val cachedDoStop = HandlerTask { doStop() }
    private val cachedDoPause = HandlerTask { doPause() }
    private val cachedDoResume = HandlerTask { doResume() }
    private val cachedPlayWithVolumeFadeInTimeInMsIs100=HandlerTask {
        volumeController.value = 0f
        volumeController.changeLinearTo(storedVolume, 100)
    }

    private val cachedStopWithVolumeFadeTimeInMs100=HandlerTask {
        volumeController.changeLinearTo(0f, 100)
    }

    private val cachedStopWithVolumeFadeTimeInMs1000=HandlerTask {
        volumeController.changeLinearTo(0f, 1000)
    }

    override fun setPlaybackCompleteCallback(callback: (Sound) -> Unit, handler: PlatformHandler) {
        callbackHandler=handler
        onPlaybackComplete = callback
    }

    override fun removePlaybackCompleteCallback() {
        onPlaybackComplete = null
    }

    override val leftVolume: Float = initialVolume
    override val rightVolume: Float = initialVolume

    override val isPlaying: Boolean get() {
        return androidSoundPlayer.isPlaying(this)
    }

    /**
     * The player is started at delayInMs and silenced first. A second action queued for the same
     * delay ramps the volume from 0 up to the stored volume over volumeFadeInTimeInMs.
     */
    override fun play(
        delayInMs: Int,
        startOffsetInMs: Int,
        isLooping: Boolean,
        loopStartInMs: Int,
        loopEndInMs: Int,
        volumeFadeInTimeInMs: Int
    ) {
        this.isLooping = isLooping
        this.loopStartInMs = loopStartInMs
        this.loopEndInMs = loopEndInMs
        this.startOffsetInMs = startOffsetInMs
        audioEngine.addAction(cachedDoPlay, delayInMs, this)

        if (volumeFadeInTimeInMs == 100) {
            audioEngine.addAction(cachedPlayWithVolumeFadeInTimeInMsIs100, delayInMs, this)
        } else {
            audioEngine.addAction(
                {
                    volumeController.value = 0f
                    volumeController.changeLinearTo(storedVolume, volumeFadeInTimeInMs)
                }, delayInMs, this
            )
        }
    }

    /**
     * The fade starts at delayInMs, and the player stops only after the fade has had time to
     * finish. For example, with a delay of 50 and a fade of 1000, the ramp starts at 50 and doStop
     * runs at 1050.
     */
    override fun stop(delayInMs: Int, volumeFadeTimeInMs: Int) {

        when (volumeFadeTimeInMs) {
            100 -> {
                audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs100, delayInMs, this)
            }
            1000 -> {
                audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs1000, delayInMs, this)
            }
            else -> {
                audioEngine.addAction(
                    {
                        volumeController.changeLinearTo(0f, volumeFadeTimeInMs)
                    }, delayInMs, this
                )
            }
        }

        audioEngine.addAction(cachedDoStop, delayInMs + volumeFadeTimeInMs, this)

    }


    /**
     * Same timing as stop, but the player is paused instead, so resume can continue from the same
     * position.
     */
    override fun pause(delayInMs: Int, volumeFadeTimeInMs: Int) {

        when (volumeFadeTimeInMs) {
            100 -> {
                audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs100, delayInMs, this)

            }
            1000 -> {
                audioEngine.addAction(cachedStopWithVolumeFadeTimeInMs1000, delayInMs, this)
            }
            else -> {
                audioEngine.addAction(
                    {
                        volumeController.changeLinearTo(0f, volumeFadeTimeInMs)
                    }, delayInMs, this
                )
            }
        }

        audioEngine.addAction(cachedDoPause, delayInMs + volumeFadeTimeInMs, this)

    }

    /**
     * The ramp back to the stored volume and the player resume are both queued with no delay.
     */
    override fun resume() {
        audioEngine.addAction(
            {
                volumeController.changeLinearTo(storedVolume, 100)
            }, 0, this
        )
        audioEngine.addAction(cachedDoResume, token = this)
    }

    /**
     * Removes only the actions queued with this object as the token.
     */
    override fun cancelScheduled() {
        audioEngine.cancelActions(this)
    }

    open fun doPlay() {
        volumeController.value = 0f
        androidSoundPlayer.play(this)
    }

    private fun doStop() {
        androidSoundPlayer.stop(this)
    }

    private fun doPause() {
        androidSoundPlayer.pause(this)
    }

    private fun doResume() {
        androidSoundPlayer.resume(this)
    }

    override fun release() {
        androidSoundPlayer.stop(this)
    }

    /**
     * This must run every engine tick. Without it, fades never move and the player never gets the
     * new volume.
     */
    override fun update(deltaInMs: Int) {

        volumeController.update(deltaInMs)
        androidSoundPlayer.updateVolume(this)
    }

    override fun complete() {
        // This stop is queued without this object as the token, unlike the other actions in this
        // class.
        audioEngine.addAction(cachedDoStop)
        onPlaybackComplete?.let {
            // The callback runs on the registered handler's thread, not on the thread that called
            // complete.
            callbackHandler.post(HandlerTask { it(this@SoundImpl) })
        }
    }

    override fun toString(): String {
        return """isLooping: $isLooping
loopStartInMs: $loopStartInMs
loopEndInMs: $loopEndInMs
durationInMs: $durationInMs
audioData: $audioData
volume: $volume
leftVolume: $leftVolume
rightVolume: $rightVolume
________________________
"""
    }
}
