/*
 * Declares what every playable sound offers: volume, name and state queries, a completion callback
 * delivered through a platform handler, release, and play, pause and stop with millisecond delays
 * and fades.
 */
package alternativa.audio.sound

import alternativa.handler.PlatformHandler

interface Sound {
    var volume: Float
    var name: String
    val isPlaying: Boolean
    val durationInMs: Int

    fun setPlaybackCompleteCallback(callback: (Sound) -> Unit, handler: PlatformHandler)
    fun removePlaybackCompleteCallback()
    fun release()
    fun play(
        delayInMs: Int = 0,
        startOffsetInMs: Int = 0,
        isLooping: Boolean = false,
        loopStartInMs: Int = 0,
        loopEndInMs: Int = 0,
        volumeFadeInTimeInMs: Int = 100
    )
    fun cancelScheduled()
    fun pause(delayInMs: Int = 0, volumeFadeTimeInMs: Int = 100)
    fun resume()
    fun stop(delayInMs: Int = 0, volumeFadeTimeInMs: Int = 100)
}
