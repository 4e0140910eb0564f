/*
 * Runs a tank weapon with a reloading primary shell gun and a secondary rocket mode that locks
 * onto enemy tanks through a state machine. init must run first: it builds the state machine from
 * ScorpioFsm.create and stores the config that the lock timings read. initComponent then resolves
 * sibling components and subscribes to entity messages. Enable, disable, buff, stun and interrupt
 * messages drive the state machine and the status fields. While enabled, the component is a
 * fixed-step tick function: each tick runs the logic last passed to setStateLogic and refills
 * primaryWeaponStatus.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.getBattleEntity
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetHullLocalMountPoint
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.EmptyAimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.RealShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.scorpio.fsm.ScorpioFsm
import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.DummyRocketShotMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.LockingState
import alternativa.tanks.battle.weapons.types.striker.fsm.RegainLockState
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSearchState
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.CloseRocketLaunchersMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.locking.InterruptLockingMessage
import alternativa.tanks.models.weapon.locking.LockingRegainUpdateMessage
import alternativa.tanks.models.weapon.locking.LockingTargetUpdateMessage
import alternativa.tanks.models.weapon.ricochet.RicochetTargetingSystemComponent
import alternativa.tanks.models.weapons.targeting.MultipleTargetingSystemWeapon
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Оружие Скорпион: основной выстрел снарядом и вторичный — ракетами с захватом цели.
 */
class ScorpioWeapon : EntityComponent(), WeaponStatus, TickFunction,
        AimingWeapon, MultipleTargetingSystemWeapon {

    /**
     * Clamped to the range 0..1 on every write, so 1.3 is stored as 1.0 and -0.2 as 0.0.
     */
    override var weaponStatus = 0.0f
        set(value) {
            field = when {
                value < 0 -> 0.0f
                value > 1.0f -> 1.0f
                else -> value
            }
        }

    override val tickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * These message and query objects are created once and reused for every send, so a value read
     * from one is only valid until the next send of the same object.
     */
    private val playerIdQuery = GetPlayerId()
    private val realShotMessage = RealShotMessage(0)
    private val dummyShotMessage = DummyShotMessage(0)
    private val dummyRocketShotMessage = DummyRocketShotMessage()
    private val getHullLocalMountPoint = GetHullLocalMountPoint()
    private val isShotAllowedMessage = IsShotAllowedMessage()
    private val targetStateMessage = GetTankState()

    private val lockingTargetUpdateMessage = LockingTargetUpdateMessage()
    private val lockingRegainUpdateMessage = LockingRegainUpdateMessage()


    /**
     * These are assigned in initComponent. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tankBody: Body
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var autoAiming: VerticalAutoAiming
    private lateinit var gameMode: GameMode
    private lateinit var primaryTargetingSystem: RicochetTargetingSystemComponent
    private lateinit var secondaryLockingTargetingSystem: ScorpioLockingTargetingSystemComponent
    private lateinit var switchBarrelModule: ScorpioSwitchBarrelModule
    private lateinit var trigger: WeaponTrigger
    private lateinit var rocketBarrelsComponent: ScorpioRocketBarrelsComponent

    var isBuffed = false
        private set

    /**
     * Post-incremented on each real shell or rocket, so the first id is 0. Dummy shots never
     * consume an id.
     */
    private var lastShellId = 0
    private var lastRocketId = 0

    /**
     * Статус готовности основного орудия (от 0 до 1).
     */
    var primaryWeaponStatus = 1.0f
        private set
    private var primaryReloadTimeMs: Int = 0
    /**
     * Chooses between the primary and secondary targeting systems. lockTarget recomputes it from
     * the current state logic, and StopAimingMessage clears it.
     */
    private var isLocking: Boolean = false
    /**
     * Ray length used by lockTarget when it acquires a new lock with the primary targeting system.
     */
    private var secondaryMaxFiringDistance: Float = 0.0f

    /**
     * While stunned is true, tick does not refill primaryWeaponStatus.
     */
    private var stunStatus = 0.0f
    private var stunned: Boolean = false


    /**
     * The current FSM state logic, checked by type in several places. It falls back to the empty
     * logic when the state machine clears it.
     */
    private var logic: AimingWeaponLogic = EmptyAimingWeaponLogic

    /**
     * Stays NONE until startComponent reads the entity's team.
     */
    private var selfTeam = BattleTeam.NONE

    override val weaponEntity: BattleEntity
        get() = entity

    override val time: Int
        get() = world.physicsTime


    // fsm
    private lateinit var fsm: StateMachine<StrikerEvent>
    private lateinit var targetSelectionState: TargetSelectionState<StrikerEvent>
    /**
     * Hit position of the most recent successful lock. secondaryShot aims an unguided rocket at it
     * when the target is no longer an active tank.
     */
    private val lastAimPosition = Vector3()

    /**
     * Needs the status to be exactly 1.0f, which the Math.min clamp in tick produces, and also
     * asks the entity whether a shot is allowed.
     */
    private fun isPrimaryWeaponReady(): Boolean {
        return primaryWeaponStatus == 1.0f && isPrimaryShotAllowed()
    }

    /**
     * Converts elapsed milliseconds into a status fraction. With a 2000 ms reload, a 20 ms step
     * adds 0.01.
     */
    private fun timeToPrimaryStatus(timeMs: Float) = timeMs / primaryReloadTimeMs

    /**
     * Checks only the reload, not whether a shot is allowed. Example: status 0.9, reload 2000 ms,
     * offset 0.3 s gives 0.9 + 300/2000 = 1.05, which counts as almost ready.
     */
    fun isPrimaryWeaponAlmostReady(offsetSec: Float) =
            primaryWeaponStatus + timeToPrimaryStatus(offsetSec * 1000) >= 1.0f

    /**
     * The stun, buff and enable handlers use fsm, so this must be called before those messages
     * arrive.
     */
    fun init(scorpioData: ScorpioCC, primaryReloadTimeMs: Int, autoAiming: VerticalAutoAiming,
             secondaryMaxFiringDistance: Float) {
        val (fsm, targetSelectionState) = ScorpioFsm.create(this, scorpioData)
        this.fsm = fsm
        this.targetSelectionState = targetSelectionState

        this.scorpioData = scorpioData
        this.autoAiming = autoAiming
        this.primaryReloadTimeMs = primaryReloadTimeMs
        this.secondaryMaxFiringDistance = secondaryMaxFiringDistance
    }

    private lateinit var scorpioData: ScorpioCC

    /**
     * Sibling components are looked up once here and cached in the lateinit fields.
     */
    override fun initComponent() {
        this.gameMode = getBaseGameMode(world)
        this.tankBody = entity.getComponent(TankPhysicsComponent::class).body
        this.gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        this.primaryTargetingSystem = entity.getComponent(RicochetTargetingSystemComponent::class)
        this.secondaryLockingTargetingSystem = entity.getComponent(ScorpioLockingTargetingSystemComponent::class)
        this.switchBarrelModule = entity.getComponent(ScorpioSwitchBarrelModule::class)
        this.trigger = entity.getComponent(WeaponTrigger::class)
        this.rocketBarrelsComponent = entity.getComponent(ScorpioRocketBarrelsComponent::class)

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            onRemoveFromBattle()
        }

        entity.on(WeaponEnabledMessage::class, 0, false) {
            onWeaponEnable()
        }
        entity.on(WeaponDisabledMessage::class, 0, false) {
            onWeaponDisable()
        }
        entity.on(WeaponBuffedMessage::class, 0, false) {
            onBuffChanged(it)
        }
        entity.on(WeaponReloadTimeChanged::class, 0, false) {
            // The floor works out to oldReload/newReload. Going from 1000 to 2000 ms raises a
            // status of 0.3 to 0.5. The old reload time must still be stored when this line runs,
            // which is why it is replaced only afterwards.
            primaryWeaponStatus = Math.max(primaryWeaponStatus,
                    1.0f - (it.actualReloadTimeMs - primaryReloadTimeMs).toFloat() / it.actualReloadTimeMs)
            primaryReloadTimeMs = it.actualReloadTimeMs
        }
        entity.on(EnableStunEffect::class, 0, false) {
            // When a stun starts during LockingState, weaponStatus is forced to 1. Otherwise it
            // keeps its current value. The flags are set before the Stunned event reaches the
            // state machine.
            stunStatus = if (logic is LockingState) 1.0f else weaponStatus
            weaponStatus = stunStatus
            stunned = true

            fsm.handleEvent(StrikerEvent.Stunned)
        }
        entity.on(DisableStunEffect::class, 0, false) {
            stunned = false

            // After the flag clears, tick resumes refilling the primary status.
            fsm.handleEvent(StrikerEvent.StunExpired)
        }
        entity.on(StopAimingMessage::class, 0, false) {
            isLocking = false
        }
        entity.on(InterruptLockingMessage::class, 0, false) {
            // The interruption reaches the target-selection child machine only while locking or
            // regaining a lock. In any other state it is ignored.
            if (logic is LockingState || logic is RegainLockState) {
                targetSelectionState.handleChildStateMachineEvent(TargetSelectionEvent.Interrupted)
            }
        }
    }

    override fun startComponent() {
        selfTeam = entity.getTeam()
    }

    /**
     * Gaining the buff sends Buffed to the state machine and closes the rocket launchers. Losing
     * it only resets the primary status to full.
     */
    private fun onBuffChanged(message: WeaponBuffedMessage) {
        isBuffed = message.buffed
        if (isBuffed) {
            fsm.handleEvent(StrikerEvent.Buffed)
            closeRocketLaunchers()
        } else {
            primaryWeaponStatus = 1.0f
        }
    }

    override val targetLockDurationMs: Int get() {
        return scorpioData.secondaryAimingTimeMs
    }

    override val maxLockRegainTimeMs: Int get() {
        return scorpioData.secondaryAimingGracePeriodMs
    }

    override fun isTriggerPulled(): Boolean {
        return trigger.isPulled
    }

    override fun getCurrentTargetingSystem(): TargetingSystem {
        return if (isLocking) secondaryLockingTargetingSystem else primaryTargetingSystem
    }

    /**
     * The additional raycast is requested only while the primary targeting system is in use.
     */
    override fun doAdditionalRaycast(): Boolean {
        return !isLocking
    }

    /**
     * The shared message is stamped with the current physics time and sent. The answer is read
     * from it after handlers have run.
     */
    private fun isPrimaryShotAllowed(): Boolean {
        isShotAllowedMessage.init(time)
        entity.send(isShotAllowedMessage)
        return isShotAllowedMessage.allowed
    }

    fun closeRocketLaunchers() {
        entity.send(CloseRocketLaunchersMessage)
    }

    /**
     * Returns true only when a valid enemy tank is hit. Without a lock, it aims with the primary
     * system and raycasts up to secondaryMaxFiringDistance. While locking or regaining, it uses
     * the secondary system's hit. Either way it then checks the id, the active state and the team
     * before publishing the lock point.
     */
    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean {
        val params = gunParamsCalculator.getBarrelParams()
        if (BattleUtils.isTurretUnderGround(tankBody, params)) return false
        isLocking = logic is LockingState || logic is RegainLockState
        if (!isLocking && BattleUtils.isBarrelInsideStaticGeometry(tankBody, params)) return false

        // rayHit lives in the companion object, so stale data from an earlier call is cleared
        // first.
        rayHit.clear()
        if (!isLocking) {
            primaryTargetingSystem.target(params, targetingResult)
            if (!world.scene.raycast(params.muzzlePosition, targetingResult.direction,
                            secondaryMaxFiringDistance, 8, rayHit)
                    || !isTargetHit(rayHit)) {
                return false
            }
        } else {
            secondaryLockingTargetingSystem.target(params, targetingResult)
            if (!targetingResult.hasAnyHit()) {
                // In RegainLockState, the latest aim direction is broadcast even when nothing is
                // hit, and the method still returns false.
                if (logic is RegainLockState) {
                    lockingRegainUpdateMessage.direction.init(targetingResult.direction)
                    entity.send(lockingRegainUpdateMessage)
                }
                return false
            }

            // Copied so both branches continue from rayHit.
            rayHit.copy(targetingResult.singleHit)
        }

        val battleEntity = getBattleEntity(rayHit)
        val targetPlayerId = playerIdQuery.send(battleEntity).playerId
        // A null currentTargetId accepts any tank. Otherwise the hit must belong to the same
        // player.
        if (currentTargetId != null && currentTargetId != targetPlayerId) {
            return false
        }

        if (!battleEntity.isActiveTank()) {
            return false
        }

        if (isSameTeam(battleEntity.getTeam(), selfTeam)) {
            return false
        }

        // Stores the hit point in the target body's local frame, so the lock follows the body as
        // it moves.
        globalToLocal(rayHit.shape.body, rayHit.position, localLockPoint)
        lockResult.update(targetPlayerId, rayHit.position, localLockPoint)

        if (!isLocking) {
            // The secondary system is bound to the body only on the first acquisition. Later lock
            // updates keep the existing binding.
            secondaryLockingTargetingSystem.lockedBody = rayHit.shape.body
        }

        lastAimPosition.init(rayHit.position)

        lockingTargetUpdateMessage.init(battleEntity, targetingResult.direction, lockResult)
        entity.send(lockingTargetUpdateMessage)

        return true
    }

    override fun isValidTarget(targetId: Long): Boolean {
        // Returns false when no tank with this id is on the field.
        return gameMode.tanksOnField.getTank(targetId)?.isActiveTank() ?: return false
    }

    override fun setStateLogic(logic: AimingWeaponLogic) {
        this.logic = logic
    }

    override fun clearStateLogic() {
        logic = EmptyAimingWeaponLogic
    }

    /**
     * Unregisters the tick first, so logic.update does not run while the state machine is
     * stopping.
     */
    private fun onRemoveFromBattle() {
        world.removeTickFunction(this)
        fsm.stop(StrikerEvent.WeaponStop)
    }

    private fun onWeaponEnable() {
        world.addTickFunction(this)
        // Each enable restarts the state machine from the idle state.
        fsm.start(ScorpioFsm.idleState, StrikerEvent.Activation)
    }

    private fun onWeaponDisable() {
        // StopAimingMessage is sent only from the search or locking states. The handler registered
        // in initComponent then clears isLocking.
        when (logic) {
            is TargetSearchState, is LockingState -> entity.send(StopAimingMessage)
        }
        primaryWeaponStatus = 1.0f
        world.removeTickFunction(this)
        fsm.stop(StrikerEvent.WeaponStop)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The state logic updates even while stunned. Only the reload refill pauses: with a 2000
        // ms reload, a 10 ms step adds 0.005.
        logic.update()

        if (!stunned) {
            primaryWeaponStatus = Math.min(1.0f,
                    primaryWeaponStatus + timeToPrimaryStatus(deltaMillis.toFloat()))
        }
    }

    /**
     * Does nothing until the primary is ready. Both real and dummy shots reset the status to 0.
     * FullStateCorrectionMessage is sent before either kind of shot.
     */
    fun tryToPrimaryShot() {
        if (!isPrimaryWeaponReady()) {
            return
        }

        entity.send(FullStateCorrectionMessage)
        val params = gunParamsCalculator.getBarrelParams()
        if (BattleUtils.isTurretUnderGround(tankBody, params)) {
            entity.send(dummyShotMessage)
        } else {
            entity.send(realShotMessage)

            primaryTargetingSystem.target(params, targetingResult)

            // The shell takes the primary targeting direction and a fresh id.
            entity.send(CreateShellMessage[lastShellId++, 0, targetingResult.direction])
        }

        primaryWeaponStatus = 0.0f
    }

    /**
     * Fires from the current secondary barrel and always switches barrels afterwards, even for a
     * dummy shot. A real rocket is launched along the barrel's direction transformed into the
     * interpolated gun frame.
     */
    fun secondaryShot(targetId: Long) {
        val barrel = switchBarrelModule.currentSecondaryBarrel
        val barrelId = barrel.toByte()
        val params = gunParamsCalculator.getBarrelParams(barrelId)
        val target = gameMode.tanksOnField.getTank(targetId)
        if (!BattleUtils.isTurretUnderGround(tankBody, params)) {
            entity.send(FullStateCorrectionMessage)
            direction.init(rocketBarrelsComponent.getBarrelLocalDirection(barrel))
            gunParamsCalculator.interpolatedMatrix.transformVector(direction)

            // An active target gets a guided rocket aimed at its hull mount point. A missing or
            // inactive target gets an aimed rocket toward lastAimPosition.
            if (target != null && target.isActiveTank()) {
                val hullPoint = getHullLocalMountPoint.send(target).position
                entity.send(CreateGuidedRocketMessage(lastRocketId++, barrelId, direction,
                        target, hullPoint))
            } else {
                entity.send(CreateAimedRocketMessage(lastRocketId++, barrelId, direction,
                        lastAimPosition))
            }
        } else {
            entity.send(dummyRocketShotMessage)
        }
        switchBarrelModule.switch()
    }

    /**
     * Goes through the shared targetStateMessage, so the returned state is read right after the
     * send.
     */
    private fun BattleEntity.isActiveTank(): Boolean {
        return targetStateMessage.send(this).state == ClientTankState.ACTIVE
    }

    /**
     * These scratch objects are shared by every ScorpioWeapon instance. lockTarget and
     * tryToPrimaryShot overwrite targetingResult and rayHit, so results must be used before the
     * next call.
     */
    companion object {
        private val targetingResult = TargetingResult()
        private val localLockPoint = Vector3()
        private val direction = Vector3()
        private val rayHit = RayHit()
    }

}
