/*
 * Plays one looping 3D sound at the first barrel's muzzle. An idle-fire message plays the idle
 * clip. A new-target message plays the heal or damage clip for the target's active state. A
 * stop-fire or weapon-disabled message kills the sound. init must supply the sfx data before any
 * fire message arrives. GunParamsCalculator is looked up in initComponent so the position provider
 * can read the muzzle.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.isis.IsisSfxData
import alternativa.tanks.sfx.MobileSound3DEffect

class IsisSoundEffects : EntityComponent() {
    private lateinit var sfxData: IsisSfxData
    private val soundEffect = MobileSound3DEffect(this::positionProvider)
    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * The clip that is playing now; it is null after a stop, so the next request always starts a
     * fresh sound.
     */
    private var lastPlayingSound: AudioData? = null

    fun init(sfxData: IsisSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        gunParamsCalculator = entity[GunParamsCalculator::class]
        entity.on(WeaponDisabledMessage::class) {
            stopSound()
        }
        entity.on(IdleFireMessage::class) {
            idleFire()
        }
        entity.on(NewTargetMessage::class) {
            newTarget(it.activeState)
        }
        entity.on(StopFireMessage::class) {
            stopSound()
        }
    }

    override fun destroyComponent() {
        lastPlayingSound = null
        soundEffect.destroy()
    }

    private fun positionProvider(position: Vector3) {
        // Fills the vector the effect passes in with barrel 0's muzzle position, so the sound
        // follows the gun.
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition) // muzzle0
    }

    private fun idleFire() {
        playSound(sfxData.idleSound)
    }

    private fun newTarget(activeState: IsisActiveState) {
        playSound(when (activeState) {
            IsisActiveState.HEAL -> sfxData.healSound
            IsisActiveState.DAMAGE -> sfxData.damageSound
        })
    }

    private fun playSound(audioData: AudioData) {
        // A second request for the same clip, such as two HEAL targets in a row, keeps the current
        // loop running instead of restarting it.
        if (lastPlayingSound != audioData) {
            lastPlayingSound = audioData
            val sound = world.audio.createSound3D(audioData)
            soundEffect.activate(sound, world)
            // The clip loops between 134 ms and 2260 ms, not over its whole length.
            sound.play(isLooping = true, loopStartInMs = 134, loopEndInMs = 2260)
        }
    }

    private fun stopSound() {
        // Clearing this first means a later request for the same clip is not skipped.
        lastPlayingSound = null
        soundEffect.kill()
    }
}
