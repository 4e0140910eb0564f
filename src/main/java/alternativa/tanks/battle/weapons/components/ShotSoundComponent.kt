/*
 * Plays a positional sound for each shot. initComponent looks up the GunParamsCalculator and
 * subscribes to ShotMessage. Each message then creates a new 3D sound from the stored audio data
 * at volume 1, placed at the muzzle of the barrel the message names.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.audio.SoundInfo
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent

class ShotSoundComponent : EntityComponent() {
    private lateinit var audioData: AudioData
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private var isLocal = false

    /**
     * init must run before any shot arrives, because audioData is lateinit. isLocal only selects
     * the sound priority.
     */
    fun init(audioData: AudioData, isLocal: Boolean) {
        this.audioData = audioData
        this.isLocal = isLocal
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(ShotMessage::class, this::playShotSound)
    }

    private fun playShotSound(e: ShotMessage) {
        val muzzlePosition = gunParamsCalculator.getBarrelParams(e.barrelIndex).muzzlePosition
        val sound = world.audio.createSound3D(audioData, 1f, SoundInfo.priorityFrom(isLocal))
        sound.setPosition(muzzlePosition.x, muzzlePosition.y, muzzlePosition.z)
        sound.play()
    }
}
