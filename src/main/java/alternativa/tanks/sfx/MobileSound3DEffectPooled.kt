/*
 * Plays a pooled 3D sound as a graphic effect whose position can follow a caller-supplied
 * provider. activate stops any previous sound and stores the new sound and provider. It can also
 * hook the sound's completion to kill, and it adds the effect to the world unless it is already
 * active. addedToScene starts playback and marks the effect active and alive. Each play call then
 * keeps the effect going while it is alive and the provider agrees, copying the provider's
 * position into the sound. destroy stops the sound, clears the state and recycles the object into
 * its pool.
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
import alternativa.tanks.utils.objectpool.Pool
import alternativa.tanks.utils.objectpool.PooledObject

class MobileSound3DEffectPooled(pool: Pool) : PooledObject(pool), GraphicEffect {
    /**
     * Resolved through ServiceDelegate with the key "spaces"; it is only passed along with the
     * playback-complete callback in activate.
     */
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    // Set by call activate
    var sound: Sound3D = Sound3D.NULL
    /**
     * Fills the vector it is given and returns whether the effect should keep going; when null,
     * the sound is never moved and play depends on alive alone.
     */
    private var positionProvider: ((Vector3) -> Boolean)? = null

    // Common state
    var active: Boolean = false
    /**
     * active stays true from addedToScene until destroy, so a second activate does not add the
     * effect again; alive is cleared only by kill, so the next play returns false.
     */
    private var alive: Boolean = false

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // Short-circuits, so a killed effect no longer queries its provider.
        return alive && updatePosition()
    }

    /**
     * Activates sfx effect. I.e:
     *  - Sets the given sound
     *  - Set position provider
     *  - Register this graphic effect in [World]
     *
     */
    fun activate(
            sound: Sound3D,
            world: World,
            positionProvider: ((Vector3) -> Boolean)? = null,
            killOnSoundEnd: Boolean = true
    ) {
        // Stop previous sound if any
        stopCurrentSound()

        this.sound = sound
        this.positionProvider = positionProvider
        if (killOnSoundEnd) {
            // Completion only kills the effect, so it ends through play returning false on its
            // next call rather than by destroying itself here.
            sound.setPlaybackCompleteCallback(this::onSoundEnd, handler)
        }

        // If it was not playing add into the world
        if (!active) world.addGraphicEffect(this)

        // Positions the sound immediately; the provider's verdict is ignored here.
        updatePosition()
    }

    /**
     * Stops current sound
     */
    private fun stopCurrentSound() {
        // The callback is removed before stopping, so the outgoing sound can no longer reach
        // onSoundEnd for this effect.
        sound.removePlaybackCompleteCallback()
        sound.stop()
    }

    fun pause() {
        sound.pause()
    }

    fun resume() {
        sound.resume()
    }

    /*******************************************************************************************************************
     * Internals                                                                                                       *
     *******************************************************************************************************************/

    override fun addedToScene(container: Object3DContainer) {
        sound.play()
        active = true
        alive = true
    }

    private fun updatePosition(): Boolean {
        // With a provider, it writes into the shared companion vector, copies that into the sound
        // and returns the provider's answer; without one it returns true. A provider returning
        // false makes play return false even while alive.
        return positionProvider?.let { it(position).also { sound.setPosition(position) } } ?: true
    }

    private fun onSoundEnd(sound: Sound) = kill()

    /*******************************************************************************************************************
     * Pooling                                                                                                         *
     *******************************************************************************************************************/
    override fun destroy() {
        stopCurrentSound()
        // Resetting to NULL means a later stopCurrentSound on the recycled object acts on the NULL
        // sound, not the old one.
        sound = Sound3D.NULL
        active = false
        positionProvider = null
        recycle()
    }

    fun kill() {
        alive = false
    }

    companion object {
        /**
         * Scratch vector shared by every instance, so its contents are only meaningful within a
         * single updatePosition call.
         */
        internal val position = Vector3()
    }
}
