/*
 * Runs a continuous-fire weapon as a three-state machine on the fixed time step. OFF recharges
 * energy, FIRE drains it and sends TickMessage at a set interval, and NO_ENERGY recharges until
 * the trigger is released. Each tick first sets the state's energy rate and any state change, then
 * applies that rate over deltaMillis. Entity messages add or remove the weapon from ticking,
 * refill energy, force a restart, and freeze the reported status during a stun.
 */
package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsAllowedMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.battle.weapons.stream.messages.TickMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.streamweapon.ReconfigureStreamWeaponMessage
import kotlin.math.abs

class StreamWeapon : EntityComponent(), TickFunction, WeaponStatus {
    var energyCapacity: Float = 0.0f
    var energyRechargeSpeed: Float = 0.0f
    var energyDrainSpeed: Float = 0.0f
    var tickIntervalMs: Int = 0
    var energy: Float = 0.0f
    /**
     * Energy units per millisecond applied by tick; positive while recharging, negative while
     * draining.
     */
    var energyChangeSpeed: Float = 0.0f
    /**
     * World time in milliseconds at which the next TickMessage is due while firing.
     */
    var nextTickTime: Int = 0
    lateinit var trigger: WeaponTrigger
    var state: StreamWeaponState = StreamWeaponState.OFF
    var stunned: Boolean = false
    var stunStatus: Float = 0.0f

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    fun init(energyCapacity: Float, energyRechargeSpeed: Float, energyDrainSpeed: Float, tickIntervalMs: Int) {
        this.energyCapacity = energyCapacity
        this.energyRechargeSpeed = energyRechargeSpeed
        this.energyDrainSpeed = energyDrainSpeed
        this.tickIntervalMs = tickIntervalMs
    }

    override fun initComponent() {
        // The entity must already hold a WeaponTrigger when this component initialises.
        trigger = entity.getComponent(WeaponTrigger::class)

        entity.on(AddToBattleMessage::class, 0, false) {
            this.energy = this.energyCapacity
            this.state = StreamWeaponState.OFF
            world.addTickFunction(this)
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }

        entity.on(ReconfigureStreamWeaponMessage::class, 0, false) {
            this.energyDrainSpeed = it.dischargeSpeed
        }

        entity.on(WeaponBuffedMessage::class, 0, false) {
            if (this.trigger.isPulled) {
                // Going to OFF without StopFireMessage makes the next tick send StartFireMessage
                // again while the trigger stays pulled.
                this.state = StreamWeaponState.OFF
            }
            this.energy = this.energyCapacity
        }

        entity.on(ResumeToShootingMessage::class, 0, false) {
            if (this.trigger.isPulled) {
                this.state = StreamWeaponState.OFF
            }
        }

        // While stunned, the displayed status is frozen at the value it had when the stun began
        entity.on(EnableStunEffect::class, 0, false) {
            this.stunStatus = this.weaponStatus
            this.stunned = true
        }

        entity.on(DisableStunEffect::class, 0, false) {
            // The frozen fraction becomes the energy again, e.g. capacity 100 and stunStatus 0.4
            // give energy 40, which discards any change made during the stun.
            this.energy = this.energyCapacity * this.stunStatus
            this.stunned = false
        }
    }

    override val weaponStatus: Float
        get() = if (stunned) stunStatus else (energy / energyCapacity).coerceIn(0.0f, 1.0f)

    override fun tick(time: Int, deltaMillis: Int) {
        when (state) {
            StreamWeaponState.OFF -> updateOffState(time)
            StreamWeaponState.FIRE -> updateFireState(time)
            StreamWeaponState.NO_ENERGY -> updateNoEnergyState()
        }
        // For example, a 33 ms step at drain speed 0.5 lowers energy by 16.5 before clamping.
        energy += deltaMillis * energyChangeSpeed
        energy = energy.coerceIn(0.0f, energyCapacity)
    }

    private fun updateOffState(time: Int) {
        energyChangeSpeed = energyRechargeSpeed
        if (trigger.isPulled && isShotAllowed(time)) {
            setFireState(time)
        }
    }

    private fun updateFireState(time: Int) {
        energyChangeSpeed = -energyDrainSpeed
        if (trigger.isPulled && isShotAllowed(time)) {
            if (time >= nextTickTime) {
                // Scheduling from the current time rather than the old nextTickTime means late
                // ticks are not caught up: time 1130 with interval 100 gives 1230.
                nextTickTime = time + tickIntervalMs
                entity.send(TickMessage)
            }
            // Energy is clamped at zero, so this fires once the tank runs dry; it tests the value
            // from the previous tick, before this tick's drain.
            if (abs(energy) < EPS) {
                setNoEnergyState()
            }
        } else {
            // Releasing the trigger or losing permission to shoot both end the stream.
            setOffState(true)
        }
    }

    private fun updateNoEnergyState() {
        energyChangeSpeed = energyRechargeSpeed
        if (!trigger.isPulled) {
            // StopFireMessage was already sent on entering NO_ENERGY, so none is sent again, and
            // firing cannot resume until the trigger is released.
            setOffState(false)
        }
    }

    private fun setOffState(wasFiring: Boolean) {
        state = StreamWeaponState.OFF
        if (wasFiring) {
            entity.send(StopFireMessage)
        }
    }

    private fun setFireState(time: Int) {
        state = StreamWeaponState.FIRE
        // On the tick that starts firing, energy still rises at the recharge speed; draining
        // begins on the next tick.
        energyChangeSpeed = energyRechargeSpeed
        nextTickTime = time + tickIntervalMs
        entity.send(StartFireMessage)
    }

    private fun setNoEnergyState() {
        state = StreamWeaponState.NO_ENERGY
        entity.send(StopFireMessage)
    }

    private fun isShotAllowed(time: Int): Boolean {
        // Other handlers on the entity may clear allowed while the message is dispatched; the
        // result is read after send returns.
        val message: IsAllowedMessage = IsShotAllowedMessage.get(time)
        entity.send(message)
        return message.allowed
    }

    enum class StreamWeaponState {
        OFF,
        FIRE,
        NO_ENERGY
    }

    companion object {
        /**
         * Tolerance for treating energy as empty.
         */
        private const val EPS = 0.001f
    }
}
