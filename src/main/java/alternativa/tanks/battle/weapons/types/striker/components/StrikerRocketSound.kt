/*
 * Plays a 3D sound that follows a rocket entity's RaycastShell. initComponent caches the shell and
 * subscribes to the battle add and remove messages. On add, a sound is built from audioData at the
 * configured volume, attached to a MobileSound3DEffect and started. Removal kills the effect, and
 * destroyComponent destroys it. init must run before the entity joins a battle, because audioData
 * is lateinit.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class StrikerRocketSound : EntityComponent() {

    var volume: Float = 1f
    lateinit var raycastShell: RaycastShell
    lateinit var audioData: AudioData
    /**
     * positionProvider is handed to the effect as its position source, and it reads raycastShell,
     * which is only assigned in initComponent.
     */
    val soundEffect = MobileSound3DEffect(::positionProvider)

    fun init(audioData: AudioData, volume: Float = 1f) {
        this.audioData = audioData
        this.volume = volume
    }

    /**
     * Writes the shell's interpolated position into the supplied vector instead of allocating one.
     */
    private fun positionProvider(position: Vector3) = position.init(raycastShell.interpolatedPosition)

    override fun initComponent() {
        raycastShell = entity.getComponent()
        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            soundEffect.kill()
        }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        val audio = world.audio
        val d = audio.createSound3D(audioData)
        d.volume = volume
        soundEffect.activate(d, world)
        d.play()
    }

    override fun destroyComponent() {
        soundEffect.destroy()
    }
}
