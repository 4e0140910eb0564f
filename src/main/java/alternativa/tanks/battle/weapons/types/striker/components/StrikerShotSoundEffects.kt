/*
 * Plays a 3D shot sound at the muzzle of the barrel named by each ShotMessage, taking the clips in
 * turn.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Plays shot sounds.
 */
class StrikerShotSoundEffects : EntityComponent() {

  private lateinit var shotSounds: Array<AudioData>

  private lateinit var gunParamsCalculator: GunParamsCalculator

  /**
   * Only ever incremented; the modulo makes shots cycle through the clips, so with three clips
   * they play 0, 1, 2, 0.
   */
  private var shotCounter: Int = 0

  fun init(shotSounds: Array<AudioData>) {
    this.shotSounds = shotSounds
  }

  override fun initComponent() {
    gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

    entity.on(ShotMessage::class, 0, false) {
      playShotSound(it.barrelIndex)
    }
  }

  private fun playShotSound(barrelIndex: Byte) {
    val params = gunParamsCalculator.getBarrelParams(barrelIndex)
    val shotSound = shotSounds[shotCounter++ % shotSounds.size]
    val sound = world.audio.createSound3D(shotSound, 0.8f)
    sound.setPosition(params.muzzlePosition)
    sound.play()
  }

}
