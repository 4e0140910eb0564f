/*
 * Runs a Gauss-type tank weapon on the client. Entity messages (enable, disable, buff, stun,
 * reload time, aiming failure, lock interrupt) are turned into events for a state machine built
 * here, and its states receive this component and call back into it. While the weapon is enabled,
 * each tick runs the AimingWeaponLogic that the current state installed. Shots become messages on
 * the same entity: doSimpleShot creates a shell, doPowerShot fires at a locked point, and
 * lockTarget checks whether the current aim gives a lockable enemy.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent
import alternativa.tanks.battle.weapons.types.gauss.fsm.IdleState
import alternativa.tanks.battle.weapons.types.gauss.fsm.ModeSelectionState
import alternativa.tanks.battle.weapons.types.gauss.fsm.PowerShotState
import alternativa.tanks.battle.weapons.types.gauss.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.gauss.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.gauss.fsm.SimpleShotState
import alternativa.tanks.battle.weapons.types.gauss.fsm.StunnedState
import alternativa.tanks.battle.weapons.types.gauss.messages.GaussAimingFailed
import alternativa.tanks.battle.weapons.types.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.LockingState
import alternativa.tanks.battle.weapons.types.striker.fsm.RegainLockState
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.locking.InterruptLockingMessage
import alternativa.tanks.models.weapon.locking.LockingRegainUpdateMessage
import alternativa.tanks.models.weapon.locking.LockingTargetUpdateMessage
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

/**
 * Implements AimingWeapon, so the shared locking states can read the trigger, the physics time and
 * the lock timings from this weapon, and can ask it to lock targets.
 */
class GaussWeapon : EntityComponent(), WeaponStatus, TickFunction, AimingWeapon {

    /**
     * These scratch objects live in the companion object, so every GaussWeapon instance shares
     * them. Their contents are only valid until the next call, from any instance, that writes
     * them.
     */
    companion object {
        private val targetingResult = TargetingResult()
        private val localLockPoint = Vector3()
        private val globalLockPoint = Vector3()
        private val barrelVector = Vector3()
        private val lockingRayHit = RayHit()

        /**
         * Passed as the barrel index to getBarrelParams and to every shot message this class
         * sends.
         */
        const val SINGLE_BARREL: Byte = 0
    }

    private lateinit var trigger: WeaponTrigger
    private lateinit var targetingSystem: TargetingSystem
    private lateinit var body: Body
    private lateinit var tankComponent: TankComponent
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var fsm: StateMachine<GaussEvent>
    private lateinit var targetSelectionState: TargetSelectionState<GaussEvent>
    /**
     * Post-incremented for each shell created by doSimpleShot, so a weapon's shell ids run 0, 1, 2
     * and so on. Neither init nor disabling the weapon resets it.
     */
    private var lastShellId: Int = 0
    private lateinit var gaussParams: GaussCC

    var isBuffed: Boolean = false
        private set
    /**
     * Starts from the value given to init and is then replaced on each WeaponReloadTimeChanged.
     */
    var singleShotReloadTimeMs: Int = 0
        private set

    /**
     * Out-of-range writes are clamped rather than rejected: 1.3 is stored as 1.0 and -0.2 as 0.0.
     */
    override var weaponStatus: Float = 0.0f
        set(value) {
            field = value.coerceIn(0.0f, 1.0f)
        }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP
    val powerShotReloadDurationMs get() = gaussParams.powerShotReloadDurationMs

    override val targetLockDurationMs: Int get() = gaussParams.aimingTime
    override val maxLockRegainTimeMs: Int get() = gaussParams.aimingGracePeriod

    /**
     * Null until a state calls setStateLogic, and null again after clearStateLogic. tick, the
     * InterruptLockingMessage handler and lockTarget all read it.
     */
    private var logic: AimingWeaponLogic? = null
    override val weaponEntity: BattleEntity get() = entity
    override val time: Int get() = world.physicsTime
    override fun isTriggerPulled(): Boolean = trigger.isPulled
    /**
     * Message objects reused across sends. Each one is re-initialised or refilled just before it
     * is sent.
     */
    private val lockingTargetUpdateMessage = LockingTargetUpdateMessage()
    private val lockingRegainUpdateMessage = LockingRegainUpdateMessage()
    private val isShotAllowedMessage = IsShotAllowedMessage()

    /**
     * Must run before WeaponEnabledMessage arrives, because the handlers registered in
     * initComponent use fsm and the shot methods use targetingSystem. Calling it again builds a
     * new state machine.
     */
    fun init(gaussParams: GaussCC, singleShotReloadTimeMs: Int) {
        fsm = createStateMachine()
        this.gaussParams = gaussParams
        this.singleShotReloadTimeMs = singleShotReloadTimeMs
        targetingSystem = entity.getComponent(TargetingSystem::class)
    }

    /**
     * Caches sibling components and subscribes to entity messages. Several handlers forward
     * straight to fsm, so they depend on init having run first.
     */
    override fun initComponent() {
        trigger = entity.getComponent(WeaponTrigger::class)
        tankComponent = entity.getComponent(TankComponent::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body

        // Registers for ticks before starting the machine in the idle state. From then on, tick
        // drives whatever logic the states install.
        entity.on(WeaponEnabledMessage::class, 0, false) {
            world.addTickFunction(this)
            fsm.start(idleStateId, GaussEvent.WeaponStart)
        }
        // Unregistering first means no tick can run logic while the machine stops.
        entity.on(WeaponDisabledMessage::class, 0, false) {
            world.removeTickFunction(this)
            fsm.stop(GaussEvent.WeaponStop)
        }
        entity.on(WeaponBuffedMessage::class, 0, false, ::onBuffChanged)
        entity.on(GaussAimingFailed::class, 0, false, ::onAimingFailed)
        entity.on(WeaponReloadTimeChanged::class, 0, false) {
            singleShotReloadTimeMs = it.actualReloadTimeMs
        }
        // Where a stun leads depends on the current state: to StunnedState from idle, mode
        // selection or target selection, and to ReloadPauseState during a reload. In other states
        // no transition is declared for it.
        entity.on(EnableStunEffect::class, 0, false) {
            fsm.handleEvent(GaussEvent.Stunned)
        }
        // The stun duration travels inside the event, for whichever state receives it.
        entity.on(DisableStunEffect::class, 0, false) {
            fsm.handleEvent(GaussEvent.StunExpired(it.stunDurationMs))
        }
        // An interrupt only reaches the target selection machine while a locking or lock-regaining
        // logic is active, so interrupts at other times are ignored.
        entity.on(InterruptLockingMessage::class, 0, false) {
            if (logic is LockingState || logic is RegainLockState) {
                targetSelectionState.handleChildStateMachineEvent(TargetSelectionEvent.Interrupted)
            }
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        logic?.update()
    }

    override fun isValidTarget(targetId: Long): Boolean {
        // An unknown id gives null and so counts as invalid, as does a tank that is not in the
        // ACTIVE state.
        return world.getBaseGameMode().tanksOnField.getTank(targetId)?.isActiveTank() ?: false
    }

    override fun setStateLogic(logic: AimingWeaponLogic) {
        this.logic = logic
    }

    override fun clearStateLogic() {
        this.logic = null
    }

    private fun onAimingFailed(m: GaussAimingFailed) {
        fsm.handleEvent(GaussEvent.Deactivation)
    }

    /**
     * The flag is updated before the event is handled, so a state reacting to Buffed or
     * BuffExpired already sees the new isBuffed.
     */
    private fun onBuffChanged(message: WeaponBuffedMessage) {
        isBuffed = message.buffed
        val buffEvent = if (message.buffed) GaussEvent.Buffed else GaussEvent.BuffExpired
        fsm.handleEvent(buffEvent)
    }

    /**
     * Other components on the entity may set allowed on the message. The answer is read back right
     * after the synchronous send.
     */
    fun isShotAllowed(): Boolean {
        isShotAllowedMessage.init(time)
        entity.send(isShotAllowedMessage)
        return isShotAllowedMessage.allowed
    }

    /**
     * Assigned inside createStateMachine, and later read by the enable handler to start the
     * machine.
     */
    private var idleStateId = 0

    /**
     * Flow: Idle goes to ModeSelection on Activation. ModeSelection goes either to a simple shot
     * or to target selection, and a lock there leads to a power shot. Both shots go to Reload,
     * which returns to Idle when it completes or when a buff expires.
     */
    private fun createStateMachine(): StateMachine<GaussEvent> {
        val fsmBuilder = StateMachineBuilderImpl<GaussEvent>()
        fsmBuilder.traceTransitions()

        idleStateId =
                fsmBuilder.addState(IdleState(this))
        val stunnedState = fsmBuilder.addState(StunnedState(this))
        val modeSelectionState = fsmBuilder.addState(ModeSelectionState(this))
        val simpleShotState = fsmBuilder.addState(SimpleShotState(this))
        val powerShotState = fsmBuilder.addState(PowerShotState(this))
        val reloadState = fsmBuilder.addState(ReloadState(this))
        val reloadPauseState = fsmBuilder.addState(ReloadPauseState(this))
        // Kept as a field so the InterruptLockingMessage handler can reach it. The lambda wraps
        // the locked result into TargetLocked. Deactivation is the event given for when it stops,
        // and the table sends that back to idle.
        this.targetSelectionState =
                TargetSelectionState(this, { GaussEvent.TargetLocked(it) }, GaussEvent.Deactivation)
        val targetSelectionState = fsmBuilder.addState(this.targetSelectionState)

        fsmBuilder.from(idleStateId) {
            on(modeSelectionState, GaussEvent.Activation::class)
            on(stunnedState, GaussEvent.Stunned::class)
        }
        fsmBuilder.from(stunnedState) {
            on(idleStateId, GaussEvent.StunExpired::class)
        }
        fsmBuilder.from(modeSelectionState) {
            on(targetSelectionState, GaussEvent.StartTargetSearch::class)
            on(simpleShotState, GaussEvent.SimpleShot::class)
            on(stunnedState, GaussEvent.Stunned::class)
        }
        fsmBuilder.from(targetSelectionState) {
            // aiming succeeded
            on(powerShotState, GaussEvent.TargetLocked::class)
            on(idleStateId, GaussEvent.Deactivation::class)
            // weapon buffed
            on(idleStateId, GaussEvent.Buffed::class)
            on(stunnedState, GaussEvent.Stunned::class)
        }

        fsmBuilder.from(simpleShotState) {
            on(reloadState, GaussEvent.Reload::class)
        }

        fsmBuilder.from(powerShotState) {
            on(reloadState, GaussEvent.Reload::class)
        }

        fsmBuilder.from(reloadState) {
            on(idleStateId, GaussEvent.StateComplete::class)
            on(idleStateId, GaussEvent.BuffExpired::class)
            // A stun during a reload pauses it instead of resetting it: ReloadPauseState returns
            // to ReloadState, not to idle, once StunExpired arrives.
            on(reloadPauseState, GaussEvent.Stunned::class)
        }

        fsmBuilder.from(reloadPauseState) {
            on(reloadState, GaussEvent.StunExpired::class)
        }
        return fsmBuilder.build("")
    }

    /**
     * Sends a state correction and the shot notice before the outcome is known. If the turret is
     * underground, only a dummy shot is announced. Otherwise the shell takes the direction chosen
     * by the targeting system.
     */
    fun doSimpleShot() {
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(SINGLE_BARREL))
        val gunParams = gunParamsCalculator.getBarrelParams()
        if (BattleUtils.isTurretUnderGround(body, gunParams)) {
            entity.send(DummyShotMessage.get(SINGLE_BARREL))
        } else {
            targetingSystem.target(gunParams, targetingResult)
            // Post-increment: the first shell uses id 0, and lastShellId becomes 1 afterwards.
            entity.send(CreateShellMessage.get(lastShellId++, SINGLE_BARREL, targetingResult.direction))
        }
    }

    /**
     * The localLockPoint parameter shadows the companion scratch vector of the same name, while
     * globalLockPoint is the shared one. A target that has left the field, or an underground
     * turret, leads to a dummy shot instead.
     */
    fun doPowerShot(targetId: Long, localLockPoint: Vector3) {
        entity.send(FullStateCorrectionMessage)
        val target = world.getBaseGameMode().tanksOnField.getTank(targetId)
        val gunParams = gunParamsCalculator.getBarrelParams(SINGLE_BARREL)
        if (target == null || BattleUtils.isTurretUnderGround(body, gunParams)) {
            entity.send(DummyShotMessage.get(SINGLE_BARREL))
        } else {
            BattleUtils.transformLocalPointToWorld(target, localLockPoint, globalLockPoint)
            entity.send(GaussPowerShotMessage(target, localLockPoint, globalLockPoint))
        }
    }

    /**
     * Casts a static-only ray along the barrel vector, from barrelOrigin toward muzzlePosition.
     * For example, an origin at (0,0,1) and a muzzle at (2,0,1) give a barrelVector of (2,0,0).
     */
    private fun barrelCollidesWithStatic(gunParams: GlobalGunParams): Boolean {
        barrelVector.x = gunParams.muzzlePosition.x - gunParams.barrelOrigin.x
        barrelVector.y = gunParams.muzzlePosition.y - gunParams.barrelOrigin.y
        barrelVector.z = gunParams.muzzlePosition.z - gunParams.barrelOrigin.z
        return world.collisionDetector.raycastStatic(gunParams.barrelOrigin, barrelVector,
                1.0f, 16)
    }

    /**
     * Returns true only when the aim hits a tank that passes every filter: not blocked at the
     * barrel, the same target if one is already held, active, not on our team, and not hidden
     * behind static geometry. Only then is a LockingTargetUpdateMessage sent.
     */
    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean {
        val gunParams = gunParamsCalculator.getBarrelParams()
        if (barrelCollidesWithStatic(gunParams)) return false
        targetingSystem.target(gunParams, targetingResult)
        if (targetingResult.hasTargetHit()) {
            val targetHit = targetingResult.singleHit
            val targetEntity: BattleEntity = targetHit.shape.body.data as BattleEntity
            val targetId = targetEntity.getComponent(TankComponent::class).id
            // When a current target is given, a hit on any other tank is refused instead of
            // switching targets.
            if (currentTargetId != null && currentTargetId != targetId) return false
            if (!targetEntity.isActiveTank()) return false
            if (isSameTeam(getTeam(targetEntity), tankComponent.team)) return false
            globalToLocal(targetHit.shape.body, targetHit.position, localLockPoint)
            // lockResult must be updated before hasStaticHit, which measures its ray length from
            // lockResult.globalLockPoint.
            lockResult.update(targetId, targetHit.position, localLockPoint)
            // если на пути выстрела оказалось препятствие - не захватываем цель
            if (hasStaticHit(gunParams, lockResult)) return false
            lockingTargetUpdateMessage.init(targetEntity, targetingResult.direction, lockResult)
            entity.send(lockingTargetUpdateMessage)
            return true
        } else {
            // отправляем данные о направлении наведения
            if (logic is RegainLockState) {
                lockingRegainUpdateMessage.direction.init(targetingResult.direction)
                entity.send(lockingRegainUpdateMessage)
            }
        }
        return false
    }

    /**
     * The ray length is capped at the distance from the muzzle to the lock point, so geometry
     * behind the target is ignored. Clearing first stops a previous hit in the shared RayHit from
     * leaking into this check. A hit counts only if isStaticHit also accepts it.
     */
    private fun hasStaticHit(gunParams: GlobalGunParams, lockResult: LockResult): Boolean {
        lockingRayHit.clear()
        return world.scene.raycast(
                gunParams.muzzlePosition,
                targetingResult.direction,
                gunParams.muzzlePosition.distance(lockResult.globalLockPoint),
                8,
                lockingRayHit) && isStaticHit(lockingRayHit)
    }

    /**
     * Expects the entity to have a TankComponent. lockTarget only calls it on entities taken from
     * a hit body's data, and isValidTarget only on tanks from the field.
     */
    private fun BattleEntity.isActiveTank(): Boolean {
        return getComponent(TankComponent::class).state == ClientTankState.ACTIVE
    }
}
