/*
 * Keeps one sound per drone mode and switches between them on messages: each of the three mode
 * messages plays its own sound and stops the other two. init builds the sounds from
 * CrisisSoundData through world.audio. It must run before any mode message arrives, because the
 * sounds are lateinit and every handler touches all three.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.audio.service.AudioService
import alternativa.audio.sound.Sound
import alternativa.tanks.entity.EntityComponent

class CrisisDroneSoundComponent : EntityComponent() {

    private lateinit var protectionModeSound: Sound
    private lateinit var damageModeSound: Sound
    private lateinit var speedModeSound: Sound

    override fun initComponent() {
        getEntity().on(CrisisProtectionMode::class) {
            protectionModeSound.play()
            damageModeSound.stop()
            speedModeSound.stop()
        }

        getEntity().on(CrisisDamageMode::class) {
            protectionModeSound.stop()
            damageModeSound.play()
            speedModeSound.stop()
        }

        getEntity().on(CrisisSpeedMode::class) {
            speedModeSound.play()
            protectionModeSound.stop()
            damageModeSound.stop()
        }
    }

    fun init(soundData: CrisisSoundData) {
        val audio = world.audio
        protectionModeSound = audio.createSound(soundData.protectionModeSound.audioData)
        damageModeSound = audio.createSound(soundData.damageModeSound.audioData)
        speedModeSound = audio.createSound(soundData.speedModeSound.audioData)
    }

}
