/*
 * Caches one BackgroundSound per type, created on first get. release stops that sound and drops
 * it, so a later get builds a new one.
 */
package tanks.client.html5.mobile.lobby.components.lobby

object BackgroundSounds {

    private val sounds = mutableMapOf<BackgroundSoundType, BackgroundSound>()

    fun get(soundType: BackgroundSoundType): BackgroundSound {
        return sounds.getOrPut(soundType) {
            BackgroundSound(soundType.resource, soundType.loopEndInMs)
        }
    }

    fun release(soundType: BackgroundSoundType) {
        // stop does nothing unless the sound is playing, so the resource is released only for a
        // playing sound.
        sounds[soundType]?.stop(true)
        sounds.remove(soundType)
    }
}
