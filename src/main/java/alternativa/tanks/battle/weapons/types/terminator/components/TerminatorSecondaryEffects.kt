/*
 * Drives the sounds and launcher-opening visuals for the secondary weapon's rocket launchers as
 * aiming starts and stops. Entity messages move `state` through CLOSED, OPENING, OPENED and
 * CLOSING. Starting to aim turns on the shared TerminatorOpenEffect and plays a servo sound. The
 * effect then reports back through onOpened and onClosed, which play the opened or closed sound.
 * Only one Sound3D is held at a time, and while one plays the component registers itself as a tick
 * function so the sound follows the barrels. init must supply the three sound providers before any
 * sound plays.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.ServiceDelegate
import alternativa.audio.sound.Sound
import alternativa.audio.sound.Sound3D
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.terminator.components.TerminatorToggleCallback
import alternativa.tanks.battle.weapons.types.terminator.messages.CloseRocketLaunchersMessage
import alternativa.tanks.battle.weapons.types.terminator.sfx.TerminatorOpenEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.reflect.KFunction

class TerminatorSecondaryEffects : EntityComponent(), TerminatorToggleCallback, TickFunction {
    private val handler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    lateinit private var gunParamsCalculator: GunParamsCalculator
    lateinit private var openEffect: TerminatorOpenEffect
    private var sound: Sound3D? = null
    lateinit var servoSoundProvider: () -> Sound3D
    lateinit var openedSoundProvider: () -> Sound3D
    lateinit var closedSoundProvider: () -> Sound3D
    var state: LauncherState = LauncherState.CLOSED
    /**
     * Kept as a property so that every play passes the same function reference as its
     * playback-complete callback.
     */
    val onSoundEndFun: KFunction<Unit> = ::onSoundEnd

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    fun init(servoSoundProvider: () -> Sound3D, openedSoundProvider: () -> Sound3D, closedSoundProvider: () -> Sound3D) {
        this.servoSoundProvider = servoSoundProvider
        this.openedSoundProvider = openedSoundProvider
        this.closedSoundProvider = closedSoundProvider
    }
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val skinComponent = entity.getComponent(CommonTurretSkinComponent::class)
        // This component is passed to the effect as its toggle callback, which is how onOpened and
        // onClosed are reached.
        openEffect = TerminatorOpenEffect(skinComponent.meshes[1], skinComponent.meshes[2], this)
        entity.on(RemoveFromBattleMessage::class) { stopEffects() }
        entity.on(AddToBattleMessage::class, this::onAddToBattle)
        entity.on(StartAimingMessage::class, this::onStartAiming)
        entity.on(ClientTankStateMessage::class, this::onChangeState)
        entity.on(CloseRocketLaunchersMessage::class) { onStopAiming() }
        // A stun closes the launchers and also sends StopAimingMessage, so aiming stops as well.
        entity.on(EnableStunEffect::class) {
            onStopAiming()
            entity.send(StopAimingMessage)
        }
    }

    internal fun onAddToBattle(m: AddToBattleMessage) {
        state = LauncherState.CLOSED
    }

    internal fun onChangeState(m: ClientTankStateMessage) {
        if (m.state != ClientTankState.ACTIVE) {
            stopEffects()
        }
    }

    /**
     * There is no state check here, so this runs from any state and sets OPENING each time.
     */
    internal fun onStartAiming(m: StartAimingMessage) {
        // The single effect instance is destroyed and added to the world again before each toggle,
        // instead of a new effect being created.
        openEffect.destroy()
        world.addGraphicEffect(openEffect)

        openEffect.turnOn()
        playOpenSound()
        state = LauncherState.OPENING
    }

    private fun onStopAiming() {
        // Only an open or opening launcher is closed; in CLOSED or CLOSING the request is ignored,
        // so repeated close messages do nothing.
        if (state == LauncherState.OPENED || state == LauncherState.OPENING) {
            openEffect.destroy()
            world.addGraphicEffect(openEffect)
            openEffect.turnOff()
            // Closing plays the same servo sound as opening.
            playOpenSound()
            state = LauncherState.CLOSING
        }
    }

    // Midpoint between the origins of barrels 2 and 3
    private val soundPosition: Vector3
        get() {
            // A new vector is built on every read, which includes every tick while a sound plays.
            val v = Vector3()
            v.interpolate(gunParamsCalculator.getBarrelParams(2).barrelOrigin,
                    gunParamsCalculator.getBarrelParams(3).barrelOrigin,
                    0.5f)
            return v
        }

    private fun playOpenSound() {
        stopSound()

        // This is set before playing so that tick keeps moving the sound with the barrels until
        // the sound ends or is stopped.
        soundUpdatesEnabled = true
        val s = servoSoundProvider()
        s.setPosition(soundPosition)
        s.play()
        s.setPlaybackCompleteCallback(onSoundEndFun as (Sound) -> Unit, handler)
        sound = s
    }

    private fun playOpenedSound() {
        stopSound()

        soundUpdatesEnabled = true
        val s = openedSoundProvider()
        s.setPosition(soundPosition)
        s.play()
        s.setPlaybackCompleteCallback(onSoundEndFun as (Sound) -> Unit, handler)
        sound = s
    }

    private fun playClosedSound() {
        stopSound()

        soundUpdatesEnabled = true
        val s = closedSoundProvider()
        s.setPosition(soundPosition)
        s.play()
        s.setPlaybackCompleteCallback(onSoundEndFun as (Sound) -> Unit, handler)
        sound = s
    }

    /**
     * When playback completes, the reference is cleared and tick registration is dropped, so no
     * position updates run without a sound.
     */
    internal fun onSoundEnd(snd: Sound) {
        sound = null
        soundUpdatesEnabled = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        sound?.let { it.setPosition(soundPosition) }
    }

    /**
     * The notifier callback ties tick registration to this flag: true adds this component to the
     * world's tick functions and false removes it.
     */
    private var soundUpdatesEnabled: Boolean by changeNotifier(false) {
        if (it) world.addTickFunction(this) else world.removeTickFunction(this)
    }

    /**
     * Used when leaving battle or on any tank state other than ACTIVE; it resets the effect but
     * leaves `state` unchanged.
     */
    private fun stopEffects() {
        openEffect.reset()
        soundUpdatesEnabled = false
        stopSound()
    }

    private fun stopSound() {
        sound?.let {
            // The callback is removed before stopping so that the stopped sound cannot run
            // onSoundEnd, which could clear a newly assigned sound and disable position updates.
            it.removePlaybackCompleteCallback()
            it.stop()
            sound = null
        }
    }

    /**
     * Called back by the effect; it sets OPENED and replaces the servo sound with the opened
     * sound.
     */
    override fun onOpened() {
        state = LauncherState.OPENED
        playOpenedSound()
    }

    override fun onClosed() {
        state = LauncherState.CLOSED
        playClosedSound()
    }

}
