/*
 * Plays the gun's shot sounds at the firing barrel's muzzle, cycling through a fixed set of 3D
 * sounds. init must build the sounds before playShotSound is used. initComponent fetches the
 * GunParamsCalculator that gives each barrel's muzzle position.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.audio.sound.Sound3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent

abstract class AbstractRocketShotSoundEffects : EntityComponent() {
    private var shotCounter: Int = 0
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var shotSounds: List<Sound3D>

    fun init(shotSounds: Array<AudioData>, volume: Float = 1f) {
        this.shotSounds = shotSounds.map {
                world.audio.createSound3D(it).apply { this.volume = volume }
            }
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
    }

    fun playShotSound(barrelIndex: Byte) {
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex)
        // Shot sounds are played in turn
        shotSounds[shotCounter++ % shotSounds.size].apply {
            setPosition(barrelParams.muzzlePosition)
            play()
        }
    }
}
