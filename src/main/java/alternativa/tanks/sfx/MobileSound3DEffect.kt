/*
 * Keeps a 3D sound positioned on a moving point supplied by a lambda, as a graphic effect that the
 * world ticks. activate swaps in a new sound, can end the effect when that sound finishes, and
 * registers with the world only while the effect is not yet active. play moves the sound on each
 * tick and returns false after kill.
 */
package alternativa.tanks.sfx

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World

class MobileSound3DEffect(private val positionProvider: (Vector3) -> Unit) : GraphicEffect {

    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    private var sound: Sound3D = Sound3D.NULL
    private var active: Boolean = false
    private var alive: Boolean = false

    fun activate(sound: Sound3D, world: World, killOnSoundEnd: Boolean = false) {
        // The completion callback is removed before stopping, so the old sound cannot end the
        // effect through onSoundEnd.
        stopCurrentSound()
        this.sound = sound
        if (killOnSoundEnd) {
            sound.setPlaybackCompleteCallback(this::onSoundEnd, handler)
        }
        // active is set only by addedToScene and cleared only by destroy, so reactivating a live
        // effect does not add it twice.
        if (!active) {
            world.addGraphicEffect(this)
        }
        updatePosition()
    }

    private fun stopCurrentSound() {
        sound.removePlaybackCompleteCallback()
        sound.stop()
    }

    override fun addedToScene(container: Object3DContainer) {
        active = true
        alive = true
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        updatePosition()
        return alive
    }

    fun pause() {
        sound.pause()
    }

    fun resume() {
        sound.resume()
    }

    private fun updatePosition() {
        positionProvider.invoke(position)
        sound.setPosition(position)
    }

    override fun destroy() {
        stopCurrentSound()
        sound = Sound3D.NULL
        active = false
    }

    fun kill() {
        alive = false
    }

    private fun onSoundEnd(sound: Sound) {
        kill()
    }

    companion object {
        /**
         * A scratch vector shared across instances, which the lambda fills right before each
         * setPosition.
         */
        private val position = Vector3()
    }
}
