/*
 * Keeps at most one looping positional sound per key point, either the activation loop or the
 * deactivation loop. Each play call first stops the opposite loop, then creates a Sound3D from the
 * resource's audio data if its own loop is not already running; stopSound stops both.
 */
package alternativa.tanks.models.domination.sound

import alternativa.audio.service.AudioService
import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource

class KeyPointSoundEffects(
        var activationSound: SoundResource,
        var deactivationSound: SoundResource,
        val audioService: AudioService
) {
    /**
     * Null while the loop is not playing; the stop methods reset it so the next play creates a
     * fresh sound.
     */
    var activationSoundEffect: Sound3D? = null
    var deactivationSoundEffect: Sound3D? = null

    fun playActivationSound(position: Vector3) {
        stopDeactivationSoundEffect()
        // A repeated call while this loop plays returns here, keeping the old sound at its first
        // position.
        if (activationSoundEffect != null) return
        activationSoundEffect = sound3D(activationSound)
        activationSoundEffect!!.apply {
            this.setPosition(position)
            play(isLooping = true)
        }
    }

    fun playDeactivationSound(position: Vector3) {
        stopActivationSoundEffect()
        if (deactivationSoundEffect != null) return
        deactivationSoundEffect = sound3D(deactivationSound)
        deactivationSoundEffect!!.apply {
            this.setPosition(position)
            play(isLooping = true)
        }
    }

    fun stopSound() {
        stopActivationSoundEffect()
        stopDeactivationSoundEffect()
    }

    fun stopDeactivationSoundEffect() {
        deactivationSoundEffect?.stop()
        deactivationSoundEffect = null
    }

    fun stopActivationSoundEffect() {
        activationSoundEffect?.stop()
        activationSoundEffect = null
    }

    private fun sound3D(soundResource: SoundResource): Sound3D = audioService.createSound3D(soundResource.audioData)
}
