/*
 * Tracks Shaft's energy pool and drives a state machine through quick shots, sniper aiming,
 * reloads and stun pauses, turning entity messages into state-machine events. Energy changes once
 * per fixed-time-step tick, by a signed per-second rate that flips between charging and
 * discharging as aiming starts and ends. The states call back into the public methods here, such
 * as doQuickShot, startSniperModeActivation, doSniperShot and cancelSniperMode, which adjust
 * energy and send shot or aiming messages. init must run before enable or any handler registered
 * in initComponent, because those read shaftParams and fsm.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.fsm.IdleState
import alternativa.tanks.battle.weapons.types.shaft.fsm.InterrupedSniperModeState
import alternativa.tanks.battle.weapons.types.shaft.fsm.QuickShotState
import alternativa.tanks.battle.weapons.types.shaft.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.shaft.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.shaft.fsm.ShaftEvent
import alternativa.tanks.battle.weapons.types.shaft.fsm.ShotModeSelectionState
import alternativa.tanks.battle.weapons.types.shaft.fsm.SniperModeActivationState
import alternativa.tanks.battle.weapons.types.shaft.fsm.SniperModeState
import alternativa.tanks.battle.weapons.types.shaft.fsm.SniperShotState
import alternativa.tanks.battle.weapons.types.shaft.fsm.WaitForEnergyState
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.ShootAimedMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.utils.changeNotifier
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC

class ShaftWeapon : EntityComponent(), WeaponStatus, TickFunction {
    /**
     * Sets the quick-shot energy cost and whether sniper mode is disabled; handled by reconfigure.
     */
    class Reconfigure(val quickShotEnergy: Float, val isSniperModeDisabled: Boolean) : EntityMessage
    /**
     * Becomes ShaftEvent.StateInterrupted; only the sniper activation and sniper mode states list
     * a transition for it.
     */
    object InterruptCurrentState : EntityMessage

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Energy is clamped to 0..maxEnergy, so this is a 0..1 fraction; for example, 500 of 1000
     * gives 0.5.
     */
    override val weaponStatus: Float
        get() = energy / shaftParams.maxEnergy

    val time: Int
        get() = world.physicsTime

    private val rayDirection = Vector3()
    private val rayHit: RayHit = RayHit()

    private lateinit var body: Body
    private lateinit var trigger: WeaponTrigger
    private lateinit var shaftParams: ShaftCC

    private lateinit var fsm: StateMachine<ShaftEvent>
    private lateinit var gunParamsCalculator: GunParamsCalculator

    var isSniperModeDisabled = false
        private set
    val isTriggerPulled: Boolean
        get() = trigger.isPulled

    /**
     * While set, tick leaves energy unchanged, so neither charging nor aiming discharge advances.
     */
    private var isStunned = false

    /**
     * The setter clamps every write, so subtracting more than is stored yields 0 and a refill past
     * max yields max. It reads shaftParams, so it must not be assigned before init.
     */
    var energy: Float = 0.0f
        private set(newValue) {
            field = newValue.coerceIn(0.0f, shaftParams.maxEnergy)
        }

    var quickShotEnergy = 0.0f
        private set

    /**
     * The callback sends StopAimingMessage when the flag is set to false, so disable,
     * cancelSniperMode and doSniperShot all end aiming through this one property.
     */
    private var isSniperMode: Boolean by changeNotifier(false) { value ->
        if (!value) {
            entity.send(StopAimingMessage)
        }
    }

    /**
     * Snapshot taken when aiming starts; it is restored on cancel and used to measure how much
     * energy a sniper shot drained.
     */
    private var energyBeforeSniperMode = 0.0f
    /**
     * Positive chargeRate while charging and negative dischargeRate while aiming; tick multiplies
     * it by elapsed seconds.
     */
    private var energyChangePerSecond = 0.0f
    private var logic: ShaftLogic? = null

    var reloadTimeMs = 0
        private set

    /**
     * Set by reconfigure and consumed on the next tick, which then raises OverdriveEnabled in the
     * state machine.
     */
    private var shouldEnableOverdrive = false

    /**
     * Stores the parameters and builds the state machine; must precede initComponent's handlers
     * and enable.
     */
    fun init(shaftCC: ShaftCC, reloadTime: Int) {
        shaftParams = shaftCC
        reloadTimeMs = reloadTime

        fsm = createStateMachine(shaftCC)

        quickShotEnergy = shaftParams.fastShotEnergy
    }

    /**
     * Main path: idle, shot-mode selection, then either a quick shot followed by reload, or
     * waiting for energy, aiming activation, sniper mode and a sniper shot followed by reload. A
     * stun during reload pauses it until StunExpired; a stun in selection, waiting or aiming
     * returns to idle. OverdriveEnabled returns to idle from reload, the reload pause, waiting and
     * both aiming states.
     */
    private fun createStateMachine(shaftCC: ShaftCC): StateMachine<ShaftEvent> =
            StateMachineBuilderImpl<ShaftEvent>().run {
                val idleState = addState(IdleState(this@ShaftWeapon))
                val shotModeSelectionState = addState(ShotModeSelectionState(this@ShaftWeapon, 200))
                val quickShotState = addState(QuickShotState(this@ShaftWeapon))
                val reloadState = addState(ReloadState(this@ShaftWeapon))
                val reloadPauseState = addState(ReloadPauseState())
                val sniperModeActivationState = addState(SniperModeActivationState(this@ShaftWeapon, shaftCC.targetingTransitionTime))
                val sniperModeState = addState(SniperModeState(this@ShaftWeapon))
                val sniperShotState = addState(SniperShotState(this@ShaftWeapon))
                val sniperModeDeactivationState = addState(InterrupedSniperModeState(this@ShaftWeapon))
                val waitForEnergyState = addState(WaitForEnergyState(this@ShaftWeapon, shaftCC.maxEnergy))

                from(idleState) {
                    on(shotModeSelectionState, ShaftEvent.SelectShotMode::class)
                }

                from(shotModeSelectionState) {
                    on(quickShotState, ShaftEvent.QuickShot::class)
                    on(waitForEnergyState, ShaftEvent.SniperShot::class)
                    on(idleState, ShaftEvent.Stunned::class)
                }

                from(quickShotState) {
                    on(idleState, ShaftEvent.Deactivation::class)
                    on(reloadState, ShaftEvent.Reload::class)
                }

                from(reloadState) {
                    on(idleState, ShaftEvent.StateComplete::class)
                    on(reloadPauseState, ShaftEvent.Stunned::class)
                    on(idleState, ShaftEvent.OverdriveEnabled::class)
                }

                from(reloadPauseState) {
                    on(reloadState, ShaftEvent.StunExpired::class)
                    on(idleState, ShaftEvent.OverdriveEnabled::class)
                }

                from(waitForEnergyState) {
                    on(idleState, ShaftEvent.Deactivation::class)
                    on(idleState, ShaftEvent.Stunned::class)
                    on(idleState, ShaftEvent.OverdriveEnabled::class)
                    on(sniperModeActivationState, ShaftEvent.StateComplete::class)
                }

                from(sniperModeActivationState) {
                    // A quick-shot event during aiming activation abandons aiming in favour of a
                    // quick shot.
                    on(quickShotState, ShaftEvent.QuickShot::class)
                    on(sniperModeState, ShaftEvent.StateComplete::class)
                    // An interruption during activation or aiming goes through the deactivation
                    // state, which returns to idle on StateComplete.
                    on(sniperModeDeactivationState, ShaftEvent.StateInterrupted::class)
                    on(idleState, ShaftEvent.Stunned::class)
                    on(idleState, ShaftEvent.OverdriveEnabled::class)
                }

                from(sniperModeState) {
                    on(sniperShotState, ShaftEvent.SniperShot::class)
                    on(sniperModeDeactivationState, ShaftEvent.StateInterrupted::class)
                    on(idleState, ShaftEvent.Stunned::class)
                    on(idleState, ShaftEvent.OverdriveEnabled::class)
                }

                from(sniperShotState) {
                    on(reloadState, ShaftEvent.Reload::class)
                }

                from(sniperModeDeactivationState) {
                    on(idleState, ShaftEvent.StateComplete::class)
                }

                build("")
            }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        val tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        body = tankPhysicsComponent.body

        trigger = entity.getComponent(WeaponTrigger::class)

        entity.on(WeaponEnabledMessage::class) { enable() }
        entity.on(WeaponDisabledMessage::class) { disable() }

        entity.on(WeaponReloadTimeChanged::class) { e->
            reloadTimeMs = e.actualReloadTimeMs
        }

        entity.on(Reconfigure::class, this::reconfigure)
        entity.on(WeaponBuffedMessage::class) {
            energy = shaftParams.maxEnergy
        }

        // A stun both halts energy change in tick and tells the state machine, which pauses a
        // reload or falls back to idle.
        entity.on(EnableStunEffect::class) {
            isStunned = true
            fsm.handleEvent(ShaftEvent.Stunned)
        }

        // Resumes energy change; only the reload pause state lists a transition for StunExpired.
        entity.on(DisableStunEffect::class) {
            isStunned = false
            fsm.handleEvent(ShaftEvent.StunExpired)
        }

        entity.on(InterruptCurrentState::class) {
            fsm.handleEvent(ShaftEvent.StateInterrupted)
        }
    }

    fun setLogic(logic: ShaftLogic) {
        this.logic = logic
    }

    fun clearLogic() {
        logic = null
    }

    private fun enable() {
        // Starts ticking, refills energy and resets the rate to charging in case the weapon was
        // disabled mid-aim. Clearing the saved pull keeps a press made while disabled from firing,
        // and the machine then starts at time 0 with the Activation event.
        world.addTickFunction(this)
        energy = shaftParams.maxEnergy
        energyChangePerSecond = shaftParams.chargeRate
        trigger.clearSavedPull()
        fsm.start(0, ShaftEvent.Activation)
    }

    private fun disable() {
        // Stops ticking, so energy freezes; setting isSniperMode to false ends any aiming, but the
        // state machine is not reset here.
        world.removeTickFunction(this)
        isSniperMode = false
        shouldEnableOverdrive = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Handles the overdrive scheduled by reconfigure, clearing any saved pull first so a held
        // trigger does not immediately fire from idle.
        if (shouldEnableOverdrive) {
            shouldEnableOverdrive = false
            trigger.clearSavedPull()
            fsm.handleEvent(ShaftEvent.OverdriveEnabled)
        }

        // rate is per second, delta is in milliseconds
        if (!isStunned) {
            // For example, a rate of 100 per second over a 33 ms tick adds 3.3; while aiming, the
            // negative rate drains energy instead, and the setter clamps the result.
            energy += energyChangePerSecond * 0.001f * deltaMillis
        }

        // Runs after the energy update, so logic sees this tick's energy.
        logic?.update()
    }

    fun doQuickShot() {
        // Deducts the quick-shot cost; the setter clamps the result at 0 if the cost exceeds
        // stored energy.
        energy -= quickShotEnergy

        entity.send(ShootMessage)
    }

    fun startSniperModeActivation() {
        isSniperMode = true

        energyBeforeSniperMode = energy
        // Aiming drains energy from now on; the snapshot above lets cancel undo it.
        energyChangePerSecond = -shaftParams.dischargeRate

        entity.send(AimingActivationMessage)
    }

    fun startSniperMode() {
        entity.send(StartAimingMessage)
    }

    fun cancelSniperMode() {
        isSniperMode = false

        // Restoring the snapshot makes an aborted aim cost nothing.
        energy = energyBeforeSniperMode
        energyChangePerSecond = shaftParams.chargeRate
    }

    fun doSniperShot() {
        energyChangePerSecond = shaftParams.chargeRate

        // Energy drained while aiming; for example, 1000 before and 400 now gives 600, a fraction
        // of 0.6 when maxEnergy is 1000.
        val usedEnergy = energyBeforeSniperMode - energy

        // The minimum aimed-shot cost is subtracted on top of the drain, so 400 minus that cost
        // remains, clamped at 0.
        energy -= shaftParams.minAimedShotEnergy

        // The clamp keeps the fraction in 0..1 even if energy rose above the snapshot during
        // aiming.
        val shotFraction = (usedEnergy / shaftParams.maxEnergy).coerceIn(0.0f, 1.0f)

        entity.send(ShootAimedMessage(shotFraction))

        isSniperMode = false
    }

    internal fun reconfigure(message: Reconfigure) {
        quickShotEnergy = message.quickShotEnergy
        isSniperModeDisabled = message.isSniperModeDisabled

        // Disabling sniper mode refills energy, resets charging and schedules OverdriveEnabled for
        // the next tick; otherwise only the two values are stored.
        if (message.isSniperModeDisabled) {
            energy = shaftParams.maxEnergy

            energyChangePerSecond = shaftParams.chargeRate
            shouldEnableOverdrive = true
        }
    }

    fun isShotAllowed(): Boolean {
        // Reads allowed after sending, so the answer comes from handlers that set it on the
        // message for the current physics time.
        val message = IsShotAllowedMessage.get(world.physicsTime)
        entity.send(message)

        return message.allowed
    }

    /**
     * Checks barrel index 0 against the ground using the tank body's position.
     */
    fun isTurretUnderGround(): Boolean =
            BattleUtils.isTurretUnderGround(body, gunParamsCalculator.getBarrelParams(0.toByte()))
}
