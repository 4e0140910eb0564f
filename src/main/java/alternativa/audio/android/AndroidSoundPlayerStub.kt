/*
 * No-op AndroidSoundPlayer: it plays nothing, always reports off, not playing and no spare
 * capacity, and ignores every call, so callers can run without audio output.
 */
package alternativa.audio.android

import alternativa.audio.SoundInfo

class AndroidSoundPlayerStub : AndroidSoundPlayer {
    override fun setOn(value: Boolean) = Unit
    override fun isOn(): Boolean = false

    override fun play(sound: SoundInfo) = Unit
    override fun pause(sound: SoundInfo) = Unit
    override fun stop(sound: SoundInfo) = Unit
    override fun resume(sound: SoundInfo) = Unit
    override fun canPlayMore(): Boolean = false
    override fun updateVolume(sound: SoundInfo) = Unit

    override fun update(delta: Int) = Unit

    override fun isPlaying(sound: SoundInfo): Boolean = false
}
