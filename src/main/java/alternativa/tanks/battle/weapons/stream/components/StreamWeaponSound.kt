/*
 * Plays a looping 3D sound that follows barrel 0's muzzle while the weapon fires.
 * `StartFireMessage` creates a new sound from `audioData` and attaches it to the shared
 * `MobileSound3DEffect`, which gets its position through `positionProvider`. `StopFireMessage` and
 * `RemoveFromBattleMessage` both destroy the effect. `init` must supply `audioData` before the
 * first start.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class StreamWeaponSound : EntityComponent() {
    private val soundEffect = MobileSound3DEffect(::positionProvider)
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var audioData: AudioData

    fun init(audioData: AudioData) {
        this.audioData = audioData
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on<StartFireMessage> { startSound() }
        entity.on<StopFireMessage> { stopSound() }
        entity.on<RemoveFromBattleMessage> { stopSound() }
    }

    /**
     * Writes into the vector it is given instead of returning a new one, so the effect can keep
     * reusing its own vector.
     */
    private fun positionProvider(position: Vector3) {
        position.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }

    private fun startSound() {
        // Each start creates a fresh sound instance.
        world.audio.createSound3D(audioData).apply {
            soundEffect.activate(this, world)
            play(isLooping = true)
        }
    }

    private fun stopSound() {
        soundEffect.destroy()
    }
}
