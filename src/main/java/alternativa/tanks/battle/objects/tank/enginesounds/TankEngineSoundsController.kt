/*
 * Plays a tank's engine sounds from its chassis control state. init builds the sounds from
 * EngineCC and must run before the tank joins a battle or is destroyed, since both of those use
 * them. The add and remove battle messages toggle active, which registers or removes the tick
 * function, and the stun messages set a flag. Each tick moves the sounds to the tank's
 * interpolated position and works out a candidate state. The candidate is applied only after it
 * has held longer than STATE_CHANGE_INTERVAL_MS, so brief flickers do not restart the sounds.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.SoundInfo
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlQuery
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.utils.changeNotifier
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

class TankEngineSoundsController : EntityComponent(), TickFunction {

    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    private lateinit var tankComponent: TankComponent

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var sounds: EngineSounds

    private val chassisControlQuery = ChassisControlQuery()

    /**
     * Set by EnableStunEffect and cleared by DisableStunEffect; while it is true, the candidate
     * state is SILENT.
     */
    private var stunned = false

    /**
     * Игровое время последней смены состояния-кандидата
     */
    private var lastChangedCandidateStateTime = 0

    /**
     * a state which currently  applied to sounds
     */
    private var state = EngineSoundsState.IDLE

    /**
     * candidate state from the previous tick; it is applied to sounds once it stays unchanged long enough
     */
    private var oldCandidateState = state

    /**
     * Joining battle registers the tick, takes state from the current query and applies it with
     * sounds.setState; leaving stops ticking and sets sounds SILENT.
     */
    private var active by changeNotifier(false) { value ->
        if (value) {
            world.addTickFunction(this)
            // Applied at once, without waiting out the interval, so the sound matches the tank as
            // soon as it joins.
            state = getEngineSoundState()
            sounds.setState(state)
        } else {
            world.removeTickFunction(this)
            // SILENT pauses the loops and lets the next join's setState start them again.
            sounds.setState(EngineSoundsState.SILENT)
        }
    }

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        tankComponent = entity.getComponent(TankComponent::class)

        entity.on(AddToBattleMessage::class, 0, false) {
            active = true
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            active = false
        }
        entity.on(EnableStunEffect::class, 0, false) {
            stunned = true
        }
        entity.on(DisableStunEffect::class, 0, false) {
            stunned = false
        }
    }

    fun init(engineCC: EngineCC, isLocal: Boolean) {
        // All three sounds share one priority, chosen by whether the tank is local.
        val idle = world.audio.createSound3D(engineCC.engineIdleSound.audioData, 1f, SoundInfo.priorityFrom(isLocal))
        val accel = world.audio.createSound3D(engineCC.engineStartMovingSound.audioData, 1f, SoundInfo.priorityFrom(isLocal))
        val move = world.audio.createSound3D(engineCC.engineMovingSound.audioData, 1f, SoundInfo.priorityFrom(isLocal))
        sounds = EngineSounds(idle, accel, move)
    }

    override fun destroyComponent() {
        // Deactivating first takes the component off the tick list and silences playback, and only
        // then are the sounds released.
        active = false
        sounds.destroy()
    }

    /**
     * каждый кадр опрашивает физику танка и устанавливает нужное состояние звуков
     */
    override fun tick(time: Int, deltaMillis: Int) {
        sounds.setPosition(tankPhysicsComponent.interpolatedPosition)
        val engineSoundState = getEngineSoundState()
        // Any change of candidate, even a change back to the applied state, restarts the timer.
        if (engineSoundState != oldCandidateState) {
            lastChangedCandidateStateTime = world.gameTime
        }

        // Example: MOVING first appears at gameTime 1000 while state is IDLE. Ticks up to gameTime
        // 1250 keep IDLE, because the difference must exceed 250. The first later tick applies
        // MOVING.
        if (engineSoundState != state && checkTimeInterval()) {
            state = engineSoundState
            sounds.setState(state)
        }
        // Saved after the comparison so that the next tick can tell whether the candidate changed.
        oldCandidateState = engineSoundState
    }

    /**
     * Проверяет, держится ли кандидат дольше STATE_CHANGE_INTERVAL_MS
     *
     * @return прошел ли указанный интервал времени
     */
    private fun checkTimeInterval(): Boolean {
        return world.gameTime - lastChangedCandidateStateTime > STATE_CHANGE_INTERVAL_MS
    }

    /**
     * Преобразует состояние в состояние звуков
     */
    private fun getEngineSoundState(): EngineSoundsState {
        val query = send(chassisControlQuery, entity)
        // Branch order sets priority: a disabled engine beats moving, and moving beats turning, so
        // a tank that moves and turns at once plays the move sound.
        return when {
            isSoundDisabled() -> EngineSoundsState.SILENT
            query.moving -> EngineSoundsState.MOVING
            query.turning -> EngineSoundsState.TURNING
            else -> EngineSoundsState.IDLE
        }
    }

    private fun isSoundDisabled(): Boolean {
        val tankState = tankComponent.state
        return tankState == ClientTankState.DEAD_PHANTOM ||
                tankState == ClientTankState.DEAD ||
                tankState == ClientTankState.DISABLED ||
                stunned
    }

    companion object {
        const val STATE_CHANGE_INTERVAL_MS = 250
    }
}
