/*
 * Drives a locally controlled weapon with a guided-rocket secondary mode through a StrikerEvent
 * state machine built by TerminatorFsm. init must run before initComponent, because building the
 * targeting system reads the init parameters and the auto-aiming limits. Entity messages for
 * enable, disable, removal, stun and interrupts become state machine events. The machine's states
 * install an AimingWeaponLogic through setStateLogic, and tick updates that logic on each fixed
 * step. The states call back into lockTarget, which aims the laser and reports a lock, and
 * shotGuidedRocket, which fires from the current secondary barrel; both use one TargetingSystem
 * and share scratch results held in the companion object.
 */
package alternativa.tanks.battle.weapons.types.terminator.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.EmptyAimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.striker.components.InterruptSalvoMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.RegainLockState
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.battle.weapons.types.terminator.fsm.TerminatorFsm
import alternativa.tanks.battle.weapons.types.terminator.messages.CloseRocketLaunchersMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorSecondaryShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.entity.send
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.locking.InterruptLockingMessage
import alternativa.tanks.models.weapon.locking.LockingRegainUpdateMessage
import alternativa.tanks.models.weapon.locking.LockingTargetUpdateMessage
import alternativa.tanks.models.weapon.rocketlauncher.weapon.salvo.RocketLauncherPriorityCalculator
import alternativa.tanks.models.weapons.targeting.TargetingResult
import alternativa.tanks.models.weapons.targeting.TargetingSystem
import alternativa.tanks.models.weapons.targeting.TargetingSystemImpl
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.models.weapons.targeting.processor.SingleTargetDirectionProcessor
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC
import tanks.client.battle.objects.weapon.types.terminator.fsm.events.SecondaryShotEvent
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.LockingState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.TargetSearchState

@JvmField
val vector: Vector3 = Vector3()

class TerminatorLocalWeapon : EntityComponent(), TickFunction, TerminatorWeapon, WeaponStatus {
    private lateinit var body: Body
    lateinit var gunParamsCalculator: GunParamsCalculator
        private set
    // Created in createTargetingSystem and kept so lockTarget can set a preferred target on it for
    // a single targeting pass.
    internal lateinit var priorityCalculator: RocketLauncherPriorityCalculator
    lateinit var trigger: WeaponTrigger
        private set

    private lateinit var targetingSystem: TargetingSystem
    private lateinit var gameMode: GameMode
    private lateinit var tankComponent: TankComponent

    private val playerIdQuery = GetPlayerId()
    // Post-incremented per guided rocket, so the first rocket gets id 0 and the next gets 1.
    private var lastShellId = 0

    lateinit var initParams: TerminatorCC
    lateinit var fsm: StateMachine<StrikerEvent>
    private lateinit var autoAiming: VerticalAutoAiming
    // Installed by the state machine's states and checked by type in the stun, interrupt, disable
    // and lockTarget paths; EmptyAimingWeaponLogic stands for no active logic.
    private var stateLogic: AimingWeaponLogic = EmptyAimingWeaponLogic
    private val isShotAllowedMessage = IsShotAllowedMessage()

    // Second element returned by TerminatorFsm.create; locking interrupts go to its child machine
    // rather than to fsm.
    internal lateinit var targetSelectionState: TargetSelectionState<StrikerEvent>
    // Holds the weaponStatus value captured when the last stun began.
    var stunStatus: Float = 0f
    var primaryReloadTimeMs: Int = 0
    var stunned: Boolean = false

    override val targetLockDurationMs: Int
        get() = initParams.secondaryCC.salvoAimingTime

    override val maxLockRegainTimeMs: Int
        get() = initParams.secondaryCC.salvoAimingGracePeriod

    override val weaponEntity: BattleEntity
        get() = entity

    // Must be called before initComponent, since createTargetingSystem reads initParams and
    // autoAiming, and an unset lateinit property throws on access.
    fun init(initParams: TerminatorCC, primaryReloadTimeMs: Int, autoAiming: VerticalAutoAiming) {
        this.initParams = initParams
        this.primaryReloadTimeMs = primaryReloadTimeMs
        this.autoAiming = autoAiming
        val fsmPair = TerminatorFsm.create(this, primaryReloadTimeMs, initParams)
        fsm = fsmPair.first
        targetSelectionState = fsmPair.second
    }

    override fun initComponent() {
        // gameMode has to be assigned before createTargetingSystem runs, because that method reads
        // its target evaluator and tanksOnField.
        gameMode = world.getBaseGameMode()
        gunParamsCalculator = entity.getComponent()
        targetingSystem = createTargetingSystem()
        body = entity.getComponent<TankPhysicsComponent>().body
        tankComponent = entity.getComponent()
        trigger = entity.getComponent()

        entity.on(RemoveFromBattleMessage::class, 0, false) { onRemoveFromBattle() }
        entity.on(WeaponEnabledMessage::class, 0, false) { onWeaponEnable() }
        entity.on(WeaponDisabledMessage::class, 0, false) { onWeaponDisable() }
        // Only the stored value changes; the state machine was built with the value passed to
        // init.
        entity.on(WeaponReloadTimeChanged::class, 0, false) {
            primaryReloadTimeMs = it.actualReloadTimeMs
        }
        entity.on(EnableStunEffect::class, 0, false) {
            // Two LockingState types are imported; this check uses the Terminator one. A stun
            // during that state records full status 1, otherwise the current status, e.g. 0.4
            // stays 0.4.
            stunStatus = if (stateLogic is LockingState) {
                1f
            } else {
                weaponStatus
            }
            weaponStatus = stunStatus
            stunned = true
            fsm.handleEvent(StrikerEvent.Stunned)
        }
        entity.on(DisableStunEffect::class, 0, false) {
            stunned = false
            fsm.handleEvent(StrikerEvent.StunExpired)
        }
        entity.on(InterruptSalvoMessage::class, 0, false) {
            fsm.handleEvent(StrikerEvent.SalvoInterrupted)
        }

        // Ignored unless the active logic is the Striker LockingState or RegainLockState; the
        // event goes to the target-selection child machine, not to fsm.
        entity.on(InterruptLockingMessage::class, 0, false) {
            if (stateLogic is alternativa.tanks.battle.weapons.types.striker.fsm.LockingState ||
                stateLogic is RegainLockState
            ) {
                targetSelectionState.handleChildStateMachineEvent(TargetSelectionEvent.Interrupted)
            }
        }
    }

    // Starts at 1 and is clamped on every write, so 1.3 is stored as 1 and -0.2 as 0.
    override var weaponStatus: Float = 1f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    override val time: Int
        get() = world.physicsTime

    override fun isTriggerPulled(): Boolean = trigger.isPulled

    override fun isStunned(): Boolean = stunned

    // Reload completion always reports true here, so the result depends only on the shot-allowed
    // query.
    override val canShoot: Boolean
        get() = isReloadComplete() && isShotAllowed()

    private fun isReloadComplete(): Boolean = true

    // Other components answer by handling the reused message, stamped with the current physics
    // time, and the flag is read back once send returns.
    private fun isShotAllowed(): Boolean {
        isShotAllowedMessage.init(time)
        entity.send(isShotAllowedMessage)
        return isShotAllowedMessage.allowed
    }

    override fun setStateLogic(logic: AimingWeaponLogic) {
        this.stateLogic = logic
    }

    override fun clearStateLogic() {
        stateLogic = EmptyAimingWeaponLogic
    }

    override fun sendEntityMessage(message: EntityMessage) {
        entity.send(message)
    }

    // Stops both ticking and the state machine, unlike onWeaponDisable.
    private fun onRemoveFromBattle() {
        world.removeTickFunction(this)
        fsm.stop(StrikerEvent.WeaponStop)
    }

    // Each enable restarts the machine from the idle state with an Activation event.
    private fun onWeaponEnable() {
        world.addTickFunction(this)
        fsm.start(TerminatorFsm.idleState, StrikerEvent.Activation)
    }

    // Aiming is stopped only from the Terminator search or locking states; the state machine keeps
    // running and only ticking stops.
    private fun onWeaponDisable() {
        when (stateLogic) {
            is TargetSearchState, is LockingState -> entity.send(StopAimingMessage)
        }

        world.removeTickFunction(this)
    }

    // The current secondary barrel is read once and used for every message of this shot. A
    // correction and a SecondaryShotEvent are always sent first, and
    // TerminatorSecondaryShotMessage is always sent last, whichever branch runs. The target only
    // has to exist on the field; it is not checked for being active here.
    override fun shotGuidedRocket(targetId: Long, localLockPoint: Vector3) {
        val dif: TerminatorSwitchBarrelModule = entity.getComponent()
        val currentSecondaryBarrel = dif.currentSecondaryBarrel

        entity.send(FullStateCorrectionMessage)
        entity.send(SecondaryShotEvent(currentSecondaryBarrel))

        val barrelNumber: Byte = currentSecondaryBarrel.toByte()
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelNumber)
        val target = gameMode.tanksOnField.getTank(targetId)
        if (target != null && !BattleUtils.isTurretUnderGround(body, barrelParams)) {
            // Shoot
            targetingSystem.target(barrelParams, targetingResult)
            entity.send(
                CreateGuidedRocketMessage(
                    lastShellId++,
                    barrelNumber,
                    targetingResult.direction,
                    target,
                    localLockPoint
                )
            )
        } else {
            // No valid target or turret under ground: send a dummy shot instead
            entity.send(DummyShotMessage.get(barrelNumber))
        }

        entity.send(TerminatorSecondaryShotMessage(currentSecondaryBarrel))
    }

    override fun closeRocketLauncher() {
        entity.send(CloseRocketLaunchersMessage)
    }

    // Read from TerminatorSwitchBarrelModule on every access, so it reflects the latest barrel
    // switch.
    override val currentPrimaryBarrel: Int
        get() {
            val dif: TerminatorSwitchBarrelModule = entity.getComponent()
            return dif.currentPrimaryBarrel
        }

    // Builds one pipeline that is used for both laser locking and rocket aiming. The priority
    // calculator takes the secondary shot range and the auto-aiming max angle and is wrapped for
    // direction priority. A sector calculator scans the tanks on the field within that range
    // between the auto-aiming down and up elevations. A single-target processor then resolves the
    // hit against the world scene.
    private fun createTargetingSystem(): TargetingSystem {
        val body: Body = entity.getComponent<TankPhysicsComponent>().body
        val shotRange = initParams.secondaryCC.shotRange
        val maxAngle: Float = autoAiming.maxAngle
        val commonTargetEvaluator = gameMode.commonTargetEvaluator
        priorityCalculator = RocketLauncherPriorityCalculator(shotRange, maxAngle, commonTargetEvaluator)
        val targetingDirectionPriorityCalculator = TargetingDirectionPriorityCalculator(
            priorityCalculator
        )
        val directionCalculator = SectorDirectionCalculator(
            entity,
            -autoAiming.elevationAngleDown,
            autoAiming.elevationAngleUp,
            shotRange,
            gameMode.tanksOnField,
            targetingDirectionPriorityCalculator
        )
        val processor = SingleTargetDirectionProcessor(
            body,
            shotRange,
            world.scene,
            true
        )
        return TargetingSystemImpl(directionCalculator, processor, targetingDirectionPriorityCalculator)
    }

    // Yields null when there is no id, when the tank is not on the field, or when it is not
    // ACTIVE, so only live tanks are favoured.
    private fun getPreferredTarget(targetId: Long?): BattleEntity? {
        if (targetId == null) return null
        return gameMode.tanksOnField.getTank(targetId)?.let {
            if (isActiveTank(it)) {
                it
            } else {
                null
            }
        }
    }

    private fun isActiveTank(tank: BattleEntity): Boolean =
        tank.getComponent<TankComponent>().state == ClientTankState.ACTIVE

    override val tickGroup: TickGroup
        get() = TickGroup.FIXED_TIME_STEP

    // Ticking continues while the tank is not ACTIVE, but the state logic is paused until it
    // becomes ACTIVE again.
    override fun tick(time: Int, deltaMillis: Int) {
        if (tankComponent.state == ClientTankState.ACTIVE) {
            stateLogic.update()
        }
    }

    // Reused for every lock update to avoid allocating per tick.
    private val lockingTargetUpdateMessage = LockingTargetUpdateMessage()
    private val lockingRegainUpdateMessage = LockingRegainUpdateMessage()

    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean {
        val laserParams = gunParamsCalculator.laserParams
        // The preference applies only to this pass and is reset right after, so later passes that
        // share the calculator, such as rocket aiming, are not biased.
        priorityCalculator.preferredTarget = getPreferredTarget(currentTargetId)
        targetingSystem.target(laserParams, targetingResult)
        priorityCalculator.preferredTarget = null
        if (targetingResult.hasTargetHit()) {
            val singleHit = targetingResult.singleHit
            val hitTankBody = singleHit.shape.body
            val tank = hitTankBody.data as BattleEntity
            val playerId = playerIdQuery.send(tank).playerId
            // A hit is accepted when nothing is locked yet or when it is the already-locked
            // player; with current target 7, hitting player 9 returns false.
            if (currentTargetId == null || currentTargetId == playerId) {
                if (isActiveTank(tank) && !getTeam(entity).isSameTeam(getTeam(tank))) {
                    // The hit position is stored in the hit body's local frame, so the lock point
                    // moves with the tank.
                    globalToLocal(singleHit.shape.body, singleHit.position, localLockPoint)
                    lockResult.update(playerId, singleHit.position, localLockPoint)
                    lockingTargetUpdateMessage.init(tank, targetingResult.direction, lockResult)
                    entity.send(lockingTargetUpdateMessage)
                    return true
                }
            }
        } else if (stateLogic is RegainLockState) {
            lockingRegainUpdateMessage.direction.init(targetingResult.direction)
            entity.send(lockingRegainUpdateMessage)
        }

        return false
    }

    override fun isValidTarget(targetId: Long): Boolean {
        val target = gameMode.tanksOnField.getTank(targetId)
        return target != null && isActiveTank(target)
    }

    // These companion objects are shared by every instance and overwritten on each targeting pass,
    // so their contents hold only until the next lockTarget or shotGuidedRocket call on any
    // weapon.
    companion object {
        private val targetingResult = TargetingResult()
        private val localLockPoint = Vector3()
    }
}
