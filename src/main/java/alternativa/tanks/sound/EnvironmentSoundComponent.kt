/*
 * Plays one looping environment sound for the life of an entity component: init stores the
 * resource, startComponent creates and plays the sound, and destroyComponent stops it.
 */
package alternativa.tanks.sound

import alternativa.audio.SoundInfo
import alternativa.audio.sound.Sound
import alternativa.resources.types.SoundResource
import alternativa.tanks.entity.EntityComponent

class EnvironmentSoundComponent : EntityComponent() {

    lateinit var environmentSound: SoundResource

    private lateinit var sound: Sound

    fun init(environmentSound: SoundResource) {
        this.environmentSound = environmentSound
    }

    /**
     * Needs init to have run first, because reading the lateinit environmentSound before it is set
     * throws.
     */
    override fun startComponent() {
        environmentSound.audioData.let {
            sound = world.audio.createSound(it, 10f, SoundInfo.Priority.HIGH)
            sound.play(0, 0, true, 0, it.bufferSizeInMs, 1000)
        }
    }

    override fun destroyComponent() {
        // Needs startComponent to have run first, because the lateinit sound is only assigned
        // there.
        sound.stop()
    }

}
