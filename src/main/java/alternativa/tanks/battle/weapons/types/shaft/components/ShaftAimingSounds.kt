/*
 * Plays Shaft aiming audio. Between StartAimingMessage and StopAimingMessage it ticks and copies
 * ShaftAimingController.aimIsChanging into playAimingSound, which starts or stops the targeting
 * sound. Zoom messages fade the zoom sound in and out. The generic weapon-mount move sound is
 * muted while aiming and restored on stop.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.audio.sound.Sound
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.components.WeaponMountMoveSound
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartZoomMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopZoomMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.utils.changeNotifier

class ShaftAimingSounds : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    private lateinit var sfxData: ShaftSFXData

    private var aimingSound: Sound? = null
    private var zoomSound: Sound? = null

    private lateinit var weaponMountMoveSound: WeaponMountMoveSound
    private lateinit var shaftAimingController: ShaftAimingController

    /**
     * Setting this to true creates and plays a new targeting sound; setting it to false stops that
     * sound and drops the reference.
     */
    private var playAimingSound: Boolean by changeNotifier(false) {
        if (it) {
            aimingSound = world.audio.createSound(sfxData.targetingSound).apply { play() }
        } else {
            aimingSound?.stop()
            aimingSound = null
        }
    }

    fun init(sfxData: ShaftSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        weaponMountMoveSound = entity.getComponent(WeaponMountMoveSound::class)
        shaftAimingController = entity.getComponent(ShaftAimingController::class)

        // Mutes the generic mount-move sound so it does not play alongside the targeting sound.
        entity.on(StartAimingMessage::class) {
            weaponMountMoveSound.enabled = false
            world.addTickFunction(this)
        }
        entity.on(StartZoomMessage::class) { startZoomSound() }
        entity.on(StopZoomMessage::class) { stopZoomSound() }
        // Also ends the zoom and targeting sounds, so neither keeps playing once aiming stops.
        entity.on(StopAimingMessage::class) {
            world.removeTickFunction(this)
            stopZoomSound()
            playAimingSound = false
            weaponMountMoveSound.enabled = true
        }
    }

    private fun startZoomSound() {
        // Fades in over 200 ms, while stopZoomSound fades out over 1000 ms.
        zoomSound = world.audio.createSound(sfxData.zoomModeSound).apply { play(volumeFadeInTimeInMs = 200) }
    }

    private fun stopZoomSound() {
        zoomSound?.stop(volumeFadeTimeInMs = 1000)
    }

    /**
     * Runs in the AFTER_PHYSICS_1 group and reads aimIsChanging, which the controller updates
     * while interpolating physics state.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        playAimingSound = shaftAimingController.aimIsChanging
    }
}
