/*
 * Plays a "ready" sound just before the primary weapon finishes reloading. Ticking stays off until
 * a real shot or a dummy rocket shot turns it on. Each tick then polls the weapon with a 0.3 lead
 * time. The first positive answer plays the sound and turns ticking off again, so the sound plays
 * once per shot. The tick function is registered in `initComponent` and removed in
 * `destroyComponent`.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.audio.sound.Sound3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.DummyRocketShotMessage
import alternativa.tanks.entity.EntityComponent

class ScorpioPrimaryWeaponSoundComponent : EntityComponent(), TickFunction {

    /**
     * False at start, so no ready sound plays before the first shot.
     */
    override var tickEnabled = false
    private lateinit var readySound: Sound3D
    private lateinit var scorpioWeapon: ScorpioWeapon

    fun init(readySound: AudioData) {
        this.readySound = world.audio.createSound3D(readySound)
    }

    override fun initComponent() {
        scorpioWeapon = entity[ScorpioWeapon::class]
        entity.on(RealShotMessage::class) {
            tickEnabled = true
        }
        entity.on(DummyRocketShotMessage::class) {
            tickEnabled = true
        }
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // A true result here ends polling until the next shot message re-enables it.
        if (scorpioWeapon.isPrimaryWeaponAlmostReady(READY_SOUND_PREMATURE_OFFSET_SEC)) {
            readySound.play()
            tickEnabled = false
        }
    }

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    companion object {
        private const val READY_SOUND_PREMATURE_OFFSET_SEC = 0.3f
    }
}
