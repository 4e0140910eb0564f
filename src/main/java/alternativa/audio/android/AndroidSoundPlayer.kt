/*
 * Contract for a playback backend: an on/off switch, per-sound play, stop, pause, resume and
 * volume control, a periodic update tick, and a capacity check.
 */
package alternativa.audio.android

import alternativa.audio.SoundInfo

interface AndroidSoundPlayer {
    fun setOn(value: Boolean)
    fun isOn(): Boolean

    fun play(sound: SoundInfo)
    fun stop(sound: SoundInfo)
    fun pause(sound: SoundInfo)
    fun resume(sound: SoundInfo)
    fun isPlaying(sound: SoundInfo): Boolean
    fun updateVolume(sound: SoundInfo)

    fun update(delta: Int)
    fun canPlayMore(): Boolean
}
