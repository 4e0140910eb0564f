/*
 * Describes one sound for a player to play: its data and priority, stereo or mono volume, loop
 * window and start offset in milliseconds, plus update and complete callbacks that the player
 * drives.
 */
package alternativa.audio

import alternativa.resources.audio.AudioData

interface SoundInfo {
    fun update(deltaInMs: Int)
    fun complete()

    val priority: Priority
    val audioData: AudioData

    val isStereo: Boolean
    val leftVolume: Float
    val rightVolume: Float
    val volume: Float

    val isLooping: Boolean
    val loopStartInMs: Int
    val loopEndInMs: Int

    val startOffsetInMs: Int

    enum class Priority {
        LOW,
        HIGH
    }

    companion object {
        /**
         * Maps a flag to one of the two levels; the Android player only ever evicts LOW sounds to
         * make room.
         */
        fun priorityFrom(highPriority: Boolean): Priority =
                if (highPriority) Priority.HIGH else Priority.LOW
    }
}
