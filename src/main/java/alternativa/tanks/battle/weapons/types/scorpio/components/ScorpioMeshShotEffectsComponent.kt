/*
 * Drives the Scorpio turret's shot, launcher and sound feedback. Each shot message adds a barrel
 * recoil effect and a cover opening effect to the world, while aiming, stun and launcher-close
 * messages open or close the launcher animation. That animation reports completion through
 * ScorpioToggleCallback, and those callbacks together with the aiming handlers move state through
 * CLOSED, OPENING, OPENED and CLOSING. Only one sound is tracked in currentSound; every play stops
 * it first and places the new one at the barrel origin. Handlers exist only after initComponent,
 * and init must run before any of them plays a sound.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.battle.weapons.types.terminator.components.LauncherState
import alternativa.tanks.battle.weapons.types.terminator.messages.CloseRocketLaunchersMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.sfx.GraphicEffect
import kotlin.reflect.KClass

class ScorpioMeshShotEffectsComponent : EntityComponent(), ScorpioToggleCallback {

    /**
     * Each listed class is subscribed to createEffects in initComponent, so changing the list
     * afterwards has no effect.
     */
    var messageClasses: List<KClass<out EntityMessage>> = listOf(RealShotMessage::class, DummyShotMessage::class)

    lateinit var barrelRecoilEffect: BarrelRecoilEffect
    lateinit var coverOpeningEffect: GraphicEffect
    lateinit var launchersOpeningEffect: ScorpioOpeningEffect
    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var servoSound: Sound3D
    lateinit var openedSound: Sound3D
    lateinit var closedSound: Sound3D
    /**
     * The sound last started by playSound, or null once stopSound has run.
     */
    var currentSound: Sound3D? = null
    /**
     * Changed only by the aiming handlers and the opened and closed callbacks; onStopAiming reads
     * it to ignore close requests when already CLOSED or CLOSING.
     */
    var state = LauncherState.CLOSED

    /**
     * Wraps the raw audio data in 3D sounds through the world's audio; the sound fields are
     * lateinit, so this must run before any sound is played.
     */
    fun init(servoSound: AudioData, openedSound: AudioData, closedSound: AudioData) {
        this.servoSound = world.audio.createSound3D(servoSound)
        this.openedSound = world.audio.createSound3D(openedSound)
        this.closedSound = world.audio.createSound3D(closedSound)
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val commonTurretSkinComponent = entity.getComponent(CommonTurretSkinComponent::class)
        // All three meshes must exist under these names; if find returns null, the cast to Mesh
        // throws.
        val barrelMesh = commonTurretSkinComponent.meshes.find { it.name == "barrel" } as Mesh
        val launcherMesh = commonTurretSkinComponent.meshes.find { it.name == "launcher" } as Mesh
        val coverMesh = commonTurretSkinComponent.meshes.find { it.name == "cover" } as Mesh
        val scorpioWeapon = entity.getComponentOrNull(ScorpioWeapon::class)

        messageClasses.forEach { entity.on(it) { createEffects() } }
        barrelRecoilEffect = BarrelRecoilEffect(barrelMesh, BARREL_RECOIL_LENGTH, BARREL_RECOIL_TIME, BARREL_EFFECT_TIME)
        // The cover variant depends on whether the entity has a ScorpioWeapon component; only the
        // remote variant takes the extra holding time.
        coverOpeningEffect = if (scorpioWeapon != null) {
            ScorpioLocalCoverOpeningEffect(coverMesh, COVER_ANGLE, COVER_OPENING_TIME, COVER_CLOSING_TIME, scorpioWeapon)
        } else {
            ScorpioRemoteCoverOpeningEffect(coverMesh, COVER_ANGLE, COVER_OPENING_TIME, COVER_CLOSING_TIME,
                    REMOTE_COVER_HOLDING_TIME)
        }
        launchersOpeningEffect = ScorpioOpeningEffect(launcherMesh, this)
        // Starting to aim always reopens the launchers, whatever the current state.
        entity.on(StartAimingMessage::class, 0, false) { onStartAiming() }
        // A stun closes the launchers the same way an explicit close message does.
        entity.on(EnableStunEffect::class, 0, false) { onStopAiming() }
        entity.on(CloseRocketLaunchersMessage::class, 0, false) { onStopAiming() }
        entity.on(RemoveFromBattleMessage::class, 0, false) { stopEffects() }
        entity.on(ClientTankStateMessage::class, 0, false, this::onChangeState)
    }

    private fun createEffects() {
        world.addGraphicEffect(barrelRecoilEffect)
        world.addGraphicEffect(coverOpeningEffect)
    }

    /**
     * Snaps the launcher back to rotation zero and silences the current sound, leaving state
     * unchanged.
     */
    private fun stopEffects() {
        launchersOpeningEffect.reset()
        stopSound()
    }

    /**
     * The effect is re-added before turnOn so that an animation that already ended can run again;
     * it continues forward from its current progress rather than from zero.
     */
    private fun onStartAiming() {
        launchersOpeningEffect.destroy()
        world.addGraphicEffect(launchersOpeningEffect)
        launchersOpeningEffect.turnOn()
        playServoSound()
        state = LauncherState.OPENING
    }

    private fun onStopAiming() {
        // Closing starts only from OPENED or OPENING, so repeated stop, stun or close messages do
        // not restart the servo sound.
        if (state == LauncherState.OPENED || state == LauncherState.OPENING) {
            launchersOpeningEffect.destroy()
            world.addGraphicEffect(launchersOpeningEffect)
            launchersOpeningEffect.turnOff()
            playServoSound()
            state = LauncherState.CLOSING
        }
    }

    /**
     * Invoked by launchersOpeningEffect when progress reaches 1 while opening.
     */
    override fun onOpened() {
        state = LauncherState.OPENED
        playOpenedSound()
    }

    /**
     * Invoked by launchersOpeningEffect when progress falls to 0 while closing.
     */
    override fun onClosed() {
        state = LauncherState.CLOSED
        playClosedSound()
    }

    /**
     * Any state other than ACTIVE resets the launcher and stops the sound.
     */
    internal fun onChangeState(m: ClientTankStateMessage) {
        if (m.state != ClientTankState.ACTIVE) stopEffects()
    }

    /**
     * Inside apply, currentSound still refers to this component's field, so the field is cleared
     * right after the sound stops.
     */
    private fun stopSound() {
        currentSound?.apply {
            stop()
            currentSound = null
        }
    }

    private fun playServoSound() {
        stopSound()
        playSound(servoSound)
    }

    private fun playOpenedSound() {
        stopSound()
        playSound(openedSound)
    }

    private fun playClosedSound() {
        stopSound()
        playSound(closedSound)
    }

    /**
     * The position is read from the barrel parameters once, when the sound starts, and this class
     * does not update it afterwards.
     */
    private fun playSound(sound: Sound3D) {
        val barrelOrigin = gunParamsCalculator.getBarrelParams().barrelOrigin
        currentSound = sound
        sound.setPosition(barrelOrigin)
        sound.play()
    }

    companion object {
        const val BARREL_RECOIL_LENGTH = 50f
        const val BARREL_RECOIL_TIME = 35f
        /**
         * 35 * 9 + 135 gives 450.
         */
        const val BARREL_EFFECT_TIME = BARREL_RECOIL_TIME * 9 + 135
        const val COVER_OPENING_TIME = 10f
        @JvmField
        val COVER_ANGLE = 0.2268928f
        const val COVER_CLOSING_TIME = 400f
        const val REMOTE_COVER_HOLDING_TIME = 400f
    }
}
