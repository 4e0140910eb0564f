/*
 * Extends the sound contract with a position in 3D space, set from three floats or a vector and
 * read back into a caller-supplied vector, and supplies a do-nothing instance.
 */
package alternativa.audio.sound

import alternativa.handler.PlatformHandler
import alternativa.math.Vector3

interface Sound3D : Sound {
    fun setPosition(x: Float, y: Float, z: Float)
    fun setPosition(pos: Vector3)
    fun getPosition(pos: Vector3)

    /**
     * Inert instance: every call returns without effect, it never reports playing and has zero
     * duration, so it can stand in wherever a Sound3D is required.
     */
    object NULL : Sound3D {
        override var volume: Float = 0f
        override var name: String = ""
        override val isPlaying: Boolean = false
        override val durationInMs: Int = 0

        override fun setPlaybackCompleteCallback(callback: (Sound) -> Unit, handler: PlatformHandler) {}
        override fun removePlaybackCompleteCallback() {}
        override fun release() {}
        override fun play(
            delayInMs: Int,
            startOffsetInMs: Int,
            loop: Boolean,
            loopStartInMs: Int,
            loopEndInMs: Int,
            volumeFadeInTimeInMs: Int
        ) {
        }
        override fun cancelScheduled() {}
        override fun pause(delayInMs: Int, volumeFadeTimeInMs: Int) {}
        override fun resume() {}
        override fun stop(delayInMs: Int, volumeFadeTimeInMs: Int) {}
        override fun setPosition(x: Float, y: Float, z: Float) {}
        override fun setPosition(pos: Vector3) {}
        override fun getPosition(pos: Vector3) {}
    }
}
