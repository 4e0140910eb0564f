package alternativa.tanks.battle.weapons.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Plays a looped positional sound while the weapon mount is moving and stops it otherwise.
 */
class WeaponMountMoveSound : EntityComponent(), TickFunction {
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var weaponMount: WeaponMount

    private lateinit var audioData: AudioData
    private var soundVolume: Float = 0f
    private var sound: Sound3D? = null

    override val tickGroup = TickGroup.AFTER_PHYSICS_1
    var enabled = true

    fun init(soundVolume: Float, audioData: AudioData) {
        this.soundVolume = soundVolume
        this.audioData = audioData
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        weaponMount = entity.getComponent(WeaponMount::class)

        entity.on(AddToBattleMessage::class, 0, false) { world.addTickFunction(this) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { removeFromBattle() }
    }

    private fun removeFromBattle() {
        world.removeTickFunction(this)
        stopSound()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // With enabled false, the sound stops even while the mount keeps moving.
        if (enabled && weaponMount.isMoving) startOrUpdateSound(tankPhysicsComponent.interpolatedPosition)
        else stopSound()
    }

    private fun startOrUpdateSound(pos: Vector3) {
        // The property is copied to a local so it can be smart-cast from a nullable var.
        val sound = this.sound
        // An existing loop only follows the tank, so it is never restarted while movement
        // continues.
        if (sound != null) sound.setPosition(pos)
        else {
            val newSound = world.audio.createSound3D(audioData)
            newSound.volume = soundVolume
            newSound.setPosition(pos)
            newSound.play(looped = true)
            this.sound = newSound
        }
    }

    private fun stopSound() {
        sound?.stop()
        // Clearing the reference makes the next movement create and start a fresh looped sound.
        sound = null
    }

    /**
     * Destroying the component does the same as leaving battle, so neither the tick function nor a
     * looping sound outlives it.
     */
    override fun destroyComponent() = removeFromBattle()
}
