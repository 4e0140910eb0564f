/*
 * Runs a beam weapon that heals teammates or damages enemies, driven by a five-state machine built
 * from IsisCC settings. Energy is not counted down per tick: it is computed on demand from a
 * stored amount, the physics time it was stored and a signed per-second rate, clamped to capacity.
 * Each fixed-step tick calls whichever IsisStateLogic a state installed through setStateLogic, and
 * that logic calls back into findTarget, updateTarget and setEnergyChangeSpeed. init must run
 * before the entity joins battle, because reset reads isisCC and starts the machine. A stun
 * freezes the reported status, and its end rebuilds stored energy from that frozen fraction.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTarget
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.stream.components.ResumeToShootingMessage
import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.events.ActivationEvent
import alternativa.tanks.battle.weapons.types.isis.events.NoEnergyEvent
import alternativa.tanks.battle.weapons.types.isis.events.StartEvent
import alternativa.tanks.battle.weapons.types.isis.events.StartFromIdleStateEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLostEvent
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.battle.weapons.types.isis.states.ActivationState
import alternativa.tanks.battle.weapons.types.isis.states.IdleState
import alternativa.tanks.battle.weapons.types.isis.states.NoEnergyState
import alternativa.tanks.battle.weapons.types.isis.states.OffState
import alternativa.tanks.battle.weapons.types.isis.states.TargetLockedState
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.isis.IsisConfigChangedMessage
import alternativa.tanks.models.weapons.targeting.TargetingResult
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisCC
import kotlin.math.sqrt

class IsisWeapon : EntityComponent(), TickFunction, IsisContext, WeaponStatus {
    /**
     * Energy snapshot: lastStoredEnergy was the amount at physics time lastEnergyStoreTime, and it
     * changes by energyChangeSpeed units per second after that; the energy getter combines the
     * three.
     */
    private var lastEnergyStoreTime = 0
    private var lastStoredEnergy = 0.0f
    private var energyChangeSpeed = 0f
    private val localHitPoint = Vector3()
    private val preferredDirection = Vector3()
    /**
     * Defaults to a no-op logic, so tick and addEnergy do nothing until a state installs its own
     * logic or after clearStateLogic.
     */
    private var stateLogic: IsisStateLogic = EmptyStateLogic
    private lateinit var isisCC: IsisCC
    private lateinit var stateMachine: StateMachine<Any>
    private lateinit var tankComponent: TankComponent
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var trigger: WeaponTrigger
    private lateinit var targetingSystem: IsisTargetingSystem
    override var currentTarget: BattleEntity? by WeaponTarget()
    override val tickGroup = TickGroup.FIXED_TIME_STEP
    /**
     * Holds the weaponStatus fraction (energy divided by capacity) captured when the stun began.
     */
    private var stunStatus = 0f
    private var stunned = false

    override val currentTime: Int
        get() = world.physicsTime

    /**
     * Reading this sends an IsShotAllowedMessage each time, but only when the trigger is held,
     * because && short-circuits.
     */
    override val isTriggerPulled: Boolean
        get() = (trigger.isPulled && isShotAllowed)

    fun init(isisCC: IsisCC) {
        this.isisCC = isisCC
        stateMachine = createStateMachine(isisCC)
    }

    /**
     * Off goes only to Activation, which leads to Idle or TargetLocked; Idle and TargetLocked
     * switch on lock and loss, and Idle, TargetLocked and NoEnergy each go to Off on StopEvent,
     * which is NoEnergy's only exit.
     */
    private fun createStateMachine(isisCC: IsisCC): StateMachine<Any> {
        return StateMachineBuilderImpl<Any>().run {
            val offState = addState(OffState(this@IsisWeapon, isisCC.chargeRate))
            val activationState = addState(ActivationState(this@IsisWeapon))
            val idleState = addState(IdleState(this@IsisWeapon))
            val targetLockedState = addState(TargetLockedState(this@IsisWeapon, isisCC.checkPeriodMsec))
            val noEnergyState = addState(NoEnergyState(this@IsisWeapon, isisCC.chargeRate))
            from(offState) {
                on(activationState, ActivationEvent::class)
            }
            from(activationState) {
                on(idleState, StartFromIdleStateEvent::class)
                on(targetLockedState, TargetLockedEvent::class)
            }
            from(idleState) {
                on(targetLockedState, TargetLockedEvent::class)
                on(noEnergyState, NoEnergyEvent::class)
                on(offState, StopEvent::class)
            }
            from(targetLockedState) {
                on(idleState, TargetLostEvent::class)
                on(noEnergyState, NoEnergyEvent::class)
                on(offState, StopEvent::class)
            }
            from(noEnergyState) {
                on(offState, StopEvent::class)
            }
            build("")
        }
    }

    override fun initComponent() {
        entity.run {
            tankComponent = getComponent(TankComponent::class)
            gunParamsCalculator = getComponent(GunParamsCalculator::class)
            trigger = getComponent(WeaponTrigger::class)
            targetingSystem = getComponent(IsisTargetingSystem::class)
            on(AddToBattleMessage::class, ::addToBattle)
            on(RemoveFromBattleMessage::class, ::removeFromBattle)
            on(AddEnergyMessage::class, ::addEnergy)
            // A buff adds a full capacity of energy. lastStoredEnergy itself is not clamped, only
            // the energy getter is: capacity 100 and stored 40 give stored 140, which reads as
            // 100.
            on(WeaponBuffedMessage::class, {
                addEnergy(AddEnergyMessage(isisCC.capacity.toInt()))
                tryToResumeShooting()
            })
            on(IsisConfigChangedMessage::class, ::reconfigure)
            on(EnableStunEffect::class, {
                // weaponStatus is read before stunned is set, so it returns the live energy
                // fraction rather than an older stunStatus.
                stunStatus = weaponStatus
                stunned = true
            })
            on(DisableStunEffect::class, {
                // Energy is rebuilt from the frozen fraction at the current time. For example,
                // capacity 1000 and stunStatus 0.25 give 250 stored now, so time spent stunned
                // does not change the energy.
                lastStoredEnergy = isisCC.capacity * stunStatus
                lastEnergyStoreTime = world.physicsTime
                stunned = false
            })
            on(ResumeToShootingMessage::class, {
                tryToResumeShooting()
            })
        }
    }

    /**
     * Acts only while NoEnergyState logic is installed and the trigger counts as pulled. The logic
     * is cleared first so it stops updating, then StopEvent takes NoEnergy to Off.
     */
    private fun tryToResumeShooting() {
        if (isTriggerPulled && stateLogic is NoEnergyState) {
            clearStateLogic()
            stateMachine.handleEvent(StopEvent)
        }
    }

    /**
     * Registers for fixed-step ticks, then restores full energy and starts the machine.
     */
    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
        reset()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        currentTarget = null
        world.removeTickFunction(this)
    }

    /**
     * Stores full capacity at time 0 with the charge rate; the getter clamps any gain above
     * capacity.
     */
    private fun reset() {
        lastEnergyStoreTime = 0
        lastStoredEnergy = isisCC.capacity
        energyChangeSpeed = isisCC.chargeRate
        currentTarget = null
        stateMachine.start(0, StartEvent::class)
    }

    override fun updateTarget(target: BattleEntity, localHitPoint: Vector3) {
        // The target is compared before it is assigned. A new target announces its heal or damage
        // mode, and a repeat target only reports the moved hit point.
        if (currentTarget != target) {
            entity.send(NewTargetMessage(target, getActiveState(target), localHitPoint))
        } else {
            entity.send(UpdateTargetMessage(target, localHitPoint))
        }
        currentTarget = target
        // The hit point is copied into the field, not kept by reference, since
        // setupPreferredDirection reads it on later ticks.
        this.localHitPoint.init(localHitPoint)
    }

    override fun clearCurrentTarget(isTargetLost: Boolean) {
        // Does nothing without a target. IdleFireMessage is sent only when the target was lost,
        // not when it was released by choice.
        if (currentTarget != null) {
            currentTarget = null
            if (isTargetLost) {
                entity.send(IdleFireMessage)
            }
        }
    }

    private val isShotAllowed: Boolean
        get() {
            val message = IsShotAllowedMessage.get(currentTime)
            entity.send(message)
            return message.allowed
        }

    override fun tick(time: Int, deltaMillis: Int) {
        stateLogic.update()
    }

    /**
     * The delta goes straight into the snapshot. The state logic then reconfigures, and a locked
     * state recounts its ticks with the negated current rate.
     */
    private fun addEnergy(m: AddEnergyMessage) {
        lastStoredEnergy += m.energyDelta.toFloat()
        stateLogic.reconfigure()
        (stateLogic as? TargetLockedState)?.updateTicksCount(m.energyDelta.toFloat(), -energyChangeSpeed, isisCC.capacity)
    }

    override fun setEnergyChangeSpeed(value: Float) {
        // The energy gained under the old rate is kept before the rate changes. For example,
        // stored 50 at t=1000, rate -10 and now t=3000 store 30 at t=3000, and the new rate starts
        // there.
        lastStoredEnergy = energy
        lastEnergyStoreTime = currentTime
        energyChangeSpeed = value
    }

    override val energy: Float
        get() {
            // For example, stored 80 at t=2000, rate 5, now t=8000 and capacity 100 give
            // 80+5*6=110, which is clamped to 100.
            val timePassedInSeconds = ((currentTime - lastEnergyStoreTime) / 1000.toFloat())
            val totalEnergy = lastStoredEnergy + energyChangeSpeed * timePassedInSeconds
            return totalEnergy.coerceIn(0f, isisCC.capacity)
        }

    override fun findTarget(): RayHit? {
        // The first barrel is aimed toward the last hit point when a target is held.
        val barrel = gunParamsCalculator.getBarrelParams(0)
        setupPreferredDirection(barrel)
        // The targeting system sees the current target only during this call.
        targetingSystem.currentTarget = currentTarget
        targetingSystem.target(barrel, targetingResult)
        targetingSystem.currentTarget = null
        val hit = targetingResult.getTargetHits().firstOrNull()
        hit?.let {
            val entity = it.shape.body.data as BattleEntity
            val tank = entity.getComponent(HealthComponent::class)
            // Only the first hit is checked. A body with zero health yields null, so dead tanks
            // are never locked.
            if (tank.health == 0f) return null
        }
        return hit
    }

    /**
     * Only the three discharge rates and the radius change. The dischargeXSpeed getters read
     * isisCC on every call, so the new rates apply on their next read.
     */
    private fun reconfigure(m: IsisConfigChangedMessage) {
        isisCC.apply {
            dischargeDamageRate = m.dischargeDamageSpeed
            dischargeHealingRate = m.dischargeHealingSpeed
            dischargeIdleRate = m.dischargeIdleSpeed
        }
        targetingSystem.setUpRadius(m.radius)
    }

// Следующий код обеспечивает, возможность комбинации захвата лучом с захватом конусом.
    private fun setupPreferredDirection(gun: GlobalGunParams) {
        val target = currentTarget
        if (target == null) {
            targetingSystem.preferredDirection = null
        } else {
            BattleUtils.transformLocalPointToWorld(target, localHitPoint, globalHitPoint)
            val muzzle = gun.muzzlePosition
            preferredDirection.apply {
                x = globalHitPoint.x - muzzle.x
                y = globalHitPoint.y - muzzle.y
                z = globalHitPoint.z - muzzle.z
            }
            val d = preferredDirection.x * preferredDirection.x + preferredDirection.y * preferredDirection.y + preferredDirection.z * preferredDirection.z
            if (d == 0f) {
                // The hit point sits on the muzzle. x, y and z are all 0 here, so setting x gives
                // the unit X axis instead of dividing by zero.
                preferredDirection.x = 1f
            } else {
                // Multiplies by the inverse length: (3,0,4) has d=25, so it scales by 0.2 to
                // (0.6,0,0.8).
                val length = 1f / sqrt(d)
                preferredDirection.apply {
                    x *= length
                    y *= length
                    z *= length
                }
            }
            targetingSystem.preferredDirection = preferredDirection
        }
    }

    /**
     * Heals a tank on the same team and damages any other.
     */
    override fun getActiveState(target: BattleEntity) = if (isSameTeam(target.getComponent(TankComponent::class).team, tankComponent.team)) IsisActiveState.HEAL else IsisActiveState.DAMAGE

    override fun sendEntityMessage(message: EntityMessage) {
        entity.send(message)
    }

    override fun setStateLogic(stateLogic: IsisStateLogic) {
        this.stateLogic = stateLogic
    }

    override fun clearStateLogic() {
        stateLogic = EmptyStateLogic
    }

    /**
     * While stunned, reports the fraction frozen at stun start; otherwise energy over capacity,
     * within 0..1 because energy is clamped.
     */
    override val weaponStatus get() = if (stunned) stunStatus else energy / isisCC.capacity

    /**
     * The configured discharge rates are negated so they can be passed straight to
     * setEnergyChangeSpeed: a rate of 20 becomes -20 energy per second.
     */
    override val dischargeDamageSpeed get() = -isisCC.dischargeDamageRate

    override val dischargeHealingSpeed get() = -isisCC.dischargeHealingRate

    override val dischargeIdleSpeed get() = -isisCC.dischargeIdleRate

    private object EmptyStateLogic : IsisStateLogic {
        override fun update() {}
        override fun reconfigure() {}
    }

    /**
     * Shared by every IsisWeapon instance as scratch storage, so findTarget's result and the world
     * hit point are overwritten by the next weapon that targets.
     */
    companion object {
        val targetingResult = TargetingResult()
        private val globalHitPoint = Vector3()
    }
}
