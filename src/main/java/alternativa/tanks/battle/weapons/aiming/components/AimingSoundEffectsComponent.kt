/*
 * Plays a weapon entity's aiming sounds in response to entity messages. init must supply the three
 * audio clips before any message arrives. initComponent then looks up the tank physics component
 * and registers the handlers. Starting a lock begins a looping 3D sound. Completing or losing the
 * lock stops that loop and plays a one-shot clip at the tank's interpolated position. Disabling
 * the weapon or stopping aiming only stops the loop.
 */
package alternativa.tanks.battle.weapons.aiming.components

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class AimingSoundEffectsComponent : EntityComponent() {

    /**
     * Built with soundPositionProvider as its position source, so it depends on
     * tankPhysicsComponent, which initComponent must have set first.
     */
    val aimingSound = MobileSound3DEffect(this::soundPositionProvider)

    lateinit var aimingSoundData: AudioData
    lateinit var aimingCompleteSoundData: AudioData
    lateinit var targetLostSoundData: AudioData

    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var tankPhysicsComponent: TankPhysicsComponent

    fun init(aimingSoundData: AudioData, aimingCompleteSoundData: AudioData, targetLostSoundData: AudioData) {
        this.aimingSoundData = aimingSoundData
        this.aimingCompleteSoundData = aimingCompleteSoundData
        this.targetLostSoundData = targetLostSoundData
    }

    override fun initComponent() {
        gunParamsCalculator = getEntity().getComponent(GunParamsCalculator::class)
        tankPhysicsComponent = getEntity().getComponent(TankPhysicsComponent::class)

        with (getEntity()) {
            on(WeaponDisabledMessage::class, 0, false) { aimingSound.kill() }
            on(StartLockingMessage::class, 0, false) { playAimingSound() }
            on(StopAimingMessage::class, 0, false) { aimingSound.kill() }
            on(LockCompleteMessage::class, 0, false) { lockComplete() }
            on(LockLost::class, 0, false) { targetLost() }
        }
    }

    /**
     * Fills the caller's vector with the tank's interpolated position instead of allocating a new
     * one.
     */
    internal fun soundPositionProvider(position: Vector3) = position.init(tankPhysicsComponent.interpolatedPosition)

    /**
     * Creates a new 3D sound on each lock start and attaches it to aimingSound so a later stop,
     * disable, complete or lost message can kill it. It then plays the sound looping.
     */
    private fun playAimingSound() {
        val audio = world.audio

        val d = audio.createSound3D(aimingSoundData)
        aimingSound.activate(d, world)
        d.play(isLooping = true)
    }

    /**
     * Kills the loop first so the completion clip does not overlap it. The clip's position is set
     * only once, at the spot where the tank was when the lock completed.
     */
    private fun lockComplete() {
        aimingSound.kill()
        val audio = world.audio

        val d = audio.createSound3D(aimingCompleteSoundData)
        d.setPosition(tankPhysicsComponent.interpolatedPosition)
        d.play()
    }

    /**
     * Follows the same steps as lockComplete, but plays the target-lost clip.
     */
    private fun targetLost() {
        aimingSound.kill()
        val audio = world.audio

        val d = audio.createSound3D(targetLostSoundData)
        d.setPosition(tankPhysicsComponent.interpolatedPosition)
        d.play()
    }
}
