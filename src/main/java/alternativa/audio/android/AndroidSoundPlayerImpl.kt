/*
 * Plays each SoundInfo on its own static-mode AudioTrack, and all tracks share one audio session.
 * A two-way map links sounds to tracks, and most accesses lock on it. play gets a track, records
 * it in the map, applies volume and starts it; stop releases the track and drops the mapping. When
 * the limit is reached or creation fails, a LOW sound is evicted, and a failed creation also
 * lowers the limit. Non-looping tracks call the sound's complete through periodic position
 * notifications.
 */
package alternativa.audio.android

import alternativa.audio.SoundInfo
import alternativa.audio.service.VolumeController
import alternativa.resources.audio.AudioData

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.AudioTrack

import com.google.common.collect.HashBiMap

import kotlin.math.max

class AndroidSoundPlayerImpl(
        context: Context,
        private val masterVolume: VolumeController
) : AudioTrack.OnPlaybackPositionUpdateListener, AndroidSoundPlayer {
    private var on = false
    /**
     * Bidirectional so onPeriodicNotification can map a track back to its sound.
     */
    private val soundToTrack = HashBiMap.create<SoundInfo, AudioTrack>()
    private val MIN_COUNT_AUDIO_TRACK = 8
    /**
     * Ceiling on mapped tracks; it starts at 20 and is only lowered after a failed creation, never
     * below MIN_COUNT_AUDIO_TRACK.
     */
    private var audioTrackMaxCount = 20
    private val audioSession: Int = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId()

    override fun isOn(): Boolean = on

    override fun setOn(value: Boolean) {
        if (on != value) {
            on = value
            // Turning off releases every track and clears the map; turning back on only lets play
            // work again.
            if (!value) {
                releaseAll()
            }
        }
    }

    override fun play(sound: SoundInfo) {
        if (!isOn()) return
        // With no track available, the sound is completed at once instead of played.
        val track = getAudioTrack(sound) ?: return sound.complete()
        if (sound.isLooping) {
            // Loop count -1 repeats the window between the two frame positions without end.
            track.setLoopPoints(sound.convertMsToFrames(sound.loopStartInMs), sound.convertMsToFrames(sound.loopEndInMs), -1)
        }
        synchronized(soundToTrack) {
            soundToTrack.put(sound, track)
        }
        updateVolume(sound)

        track.play()
    }

    override fun stop(sound: SoundInfo) {
        synchronized(soundToTrack) {
            soundToTrack[sound]?.let {
                it.stop()
                it.release()
                soundToTrack.remove(sound)
            }
        }
    }

    override fun pause(sound: SoundInfo) {
        synchronized(soundToTrack) {
            soundToTrack[sound]?.pause()
        }
    }

    override fun resume(sound: SoundInfo) {
        synchronized(soundToTrack) {
            soundToTrack[sound]?.play()
        }
    }

    private fun releaseAll() {
        synchronized(soundToTrack) {
            // Tracks are released without stop, and their sounds are not told they finished.
            soundToTrack.forEach { (_, track) ->
                track.release()
            }
            soundToTrack.clear()
        }
    }

    override fun isPlaying(sound: SoundInfo): Boolean =
        synchronized(soundToTrack) {
            soundToTrack.containsKey(sound)
        }

    override fun updateVolume(sound: SoundInfo) {
        synchronized(soundToTrack) {
            soundToTrack[sound]?.let { track ->
                val volume = masterVolume.value
                if (sound.isStereo) {
                    track.setStereoVolume(sound.leftVolume * volume, sound.rightVolume * volume)
                } else {
                    track.setVolume(sound.volume * volume)
                }
            }
        }
    }

    override fun canPlayMore(): Boolean =
            synchronized(soundToTrack) {
                audioTrackMaxCount > soundToTrack.size
            }

    override fun update(delta: Int) {
        synchronized(soundToTrack) {
            soundToTrack.keys.forEach { it.update(delta) }
        }
    }

    private fun getAudioTrack(sound: SoundInfo): AudioTrack? {
        // A sound that already has a track reuses it; stop then reloadStaticData rewinds the
        // static buffer so it plays from the start.
        return soundToTrack[sound]?.apply {
            stop()
            reloadStaticData()
        } ?: createAudioTrack(sound)
    }

    private fun createAudioTrack(sound: SoundInfo): AudioTrack? {
        val data = sound.audioData
        // Invalid data gives null, so play completes the sound straight away.
        if (data == AudioData.Invalid) {
            return null
        }

        val track = createAudioTrackInstance(sound) ?: return null

        val buffer = data.data()
        // mark/reset keep the position of the buffer from data() unchanged after the write.
        buffer.mark()
        track.write(buffer, buffer.remaining(), AudioTrack.WRITE_BLOCKING)
        buffer.reset()

        if (!sound.isLooping) {
            // E.g. 500 ms at 44100 Hz is 22050 frames; the period is the frames left to play, so
            // the first notification comes when the head reaches the buffer end.
            val startFrames = sound.convertMsToFrames(sound.startOffsetInMs)
            track.setPlaybackHeadPosition(startFrames)
            track.setPositionNotificationPeriod(data.bufferSizeInFrames - startFrames)
            track.setPlaybackPositionUpdateListener(this)
        }

        return track
    }

    private fun createAudioTrackInstance(sound: SoundInfo): AudioTrack? {
        // Under the limit, try a new track first; if that creation fails, fall through to
        // eviction.
        if (canPlayMore()) {
            val audioTrack = createAudioTrackInstance(sound.audioData)
            if (audioTrack != null) return audioTrack
        }

        // No free slot: evict a low-priority sound to make room
        synchronized(soundToTrack) {
            // Takes the first LOW sound the map yields; if there is none, the new sound gets no
            // track.
            val soundToStop = soundToTrack.keys.find { it.priority == SoundInfo.Priority.LOW } ?: return null

            // stop takes the same monitor again, which is allowed because it is reentrant; the
            // evicted sound is released without complete being called.
            stop(soundToStop)

            return createAudioTrackInstance(sound.audioData)
        }
    }

    private fun createAudioTrackInstance(audioData: AudioData): AudioTrack? {
        // Each track uses game usage, static mode sized to the whole buffer, and the shared
        // session.
        var track: AudioTrack? =
            with(AudioAttributes.Builder()) {
                setUsage(AudioAttributes.USAGE_GAME)
                setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                build()
            }.let { attrs ->
                AudioTrack(attrs, audioData.getFormat(), audioData.bufferSizeInBytes,
                        AudioTrack.MODE_STATIC, audioSession)
            }
        if (track?.state == AudioTrack.STATE_UNINITIALIZED) {
            // Track creation failed: lower the limit to the current number of tracks
            synchronized(soundToTrack) {
                // E.g. a failure with 12 tracks mapped sets the limit to 12; with 5 mapped it sets
                // 8.
                audioTrackMaxCount = max(MIN_COUNT_AUDIO_TRACK, soundToTrack.size)
                track?.release()
                track = null
            }
        }
        return track;
    }

    /**
     * Long arithmetic keeps the product from overflowing Int: 60000 ms at 48000 Hz is
     * 2,880,000,000 before dividing.
     */
    private fun SoundInfo.convertMsToFrames(ms: Int): Int = (ms.toLong() * audioData.getFormat().sampleRate / 1000).toInt()

    override fun onMarkerReached(audioTrack: AudioTrack?) = Unit

    override fun onPeriodicNotification(audioTrack: AudioTrack) {
        synchronized(soundToTrack) {
            // Tracks already stopped and removed from the map are ignored here.
            if (soundToTrack.inverse().containsKey(audioTrack)) {
                soundToTrack.inverse()[audioTrack]?.complete()
            }
        }
    }

}
