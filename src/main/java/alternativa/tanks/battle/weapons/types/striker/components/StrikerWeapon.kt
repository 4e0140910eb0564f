/*
 * Runs a rocket-launcher weapon through a state machine that picks between single shots and
 * locked-on salvos, reloads, and pauses while the tank is stunned. Entity messages for enable,
 * disable, buff, reload-time change, stun and interrupts become StrikerEvent values fed to the
 * machine. On each fixed-step tick, update() runs on whatever logic the current state installed
 * through setStateLogic. Enabling the weapon registers the tick and starts the machine, and
 * disabling undoes both. Shots and lock attempts share targeting buffers kept in the companion
 * object, and every launch, real or dummy, moves to the next barrel in turn.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.getTeamType
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.BarreledWeapon
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.EmptyAimingWeaponLogic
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
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketsMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.IdleState
import alternativa.tanks.battle.weapons.types.striker.fsm.LockingState
import alternativa.tanks.battle.weapons.types.striker.fsm.RegainLockState
import alternativa.tanks.battle.weapons.types.striker.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.striker.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.striker.fsm.SalvoShotState
import alternativa.tanks.battle.weapons.types.striker.fsm.ShootingModeSelectionState
import alternativa.tanks.battle.weapons.types.striker.fsm.SingleShotState
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.StunnedState
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.locking.InterruptLockingMessage
import alternativa.tanks.models.weapon.locking.LockingRegainUpdateMessage
import alternativa.tanks.models.weapon.locking.LockingTargetUpdateMessage
import alternativa.tanks.models.weapons.targeting.TargetingResult

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC

/**
 * The state objects receive this instance and call back into its shot, lock and salvo-parameter
 * members. The AimingWeapon side lets the locking states ask for target locks and install their
 * per-state update logic.
 */
class StrikerWeapon : EntityComponent(), TickFunction, WeaponStatus, BarreledWeapon, AimingWeapon {

    /**
     * The tick runs only while the weapon is enabled, because the WeaponEnabledMessage handler
     * adds it and the WeaponDisabledMessage handler removes it.
     */
    override val tickGroup = TickGroup.FIXED_TIME_STEP

    private lateinit var gameMode: GameMode
    /**
     * Set by init. selectNextBarrel takes the remainder by this value, so init must have run with
     * a non-zero count before any shot.
     */
    private var barrelsCount: Byte = 0
    /**
     * Also exposed as nextBarrelIndex. It stays in the range 0 to barrelsCount - 1 because only
     * selectNextBarrel changes it.
     */
    private var currentBarrel: Byte = 0
    /**
     * Incremented only when a real shell or guided rocket is created. Dummy shots do not use up an
     * id.
     */
    private var lastShellId: Int = 0
    /**
     * Set first by init, then overwritten by each WeaponReloadTimeChanged message.
     */
    var singleShotReloadTimeMs: Int = 0
        private set
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var body: Body
    private lateinit var targetingSystem: StrikerTargetingSystem
    private lateinit var weaponTrigger: WeaponTrigger
    private lateinit var tankComponent: TankComponent
    var isRemoteRocketExplosionEnabled: Boolean = false
        private set
    /**
     * Captured while the state machine is built, so that InterruptLockingMessage can reach the
     * target-selection child machine directly.
     */
    private lateinit var targetSelectionState: TargetSelectionState<StrikerEvent>

    var isBuffed = false
        private set

    /**
     * Installed by the active state through setStateLogic. clearStateLogic puts it back to
     * EmptyAimingWeaponLogic.
     */
    private var stateLogic: AimingWeaponLogic = EmptyAimingWeaponLogic

    /**
     * Built at construction time, so the states receive this instance before init and
     * initComponent have filled in the lateinit fields.
     */
    private val fsm: StateMachine<StrikerEvent> = createStateMachine()

    /**
     * The setter clamps the value: 1.4 is stored as 1, and -0.2 is stored as 0.
     */
    override var weaponStatus = 1F
        set(value) {
            field = value.coerceIn(0F, 1F)
        }

    /**
     * These three message objects are reused; each send re-initialises the same instance.
     */
    private val isShotAllowed = IsShotAllowedMessage()
    private val lockingTargetUpdateMessage = LockingTargetUpdateMessage()
    private val lockingRegainUpdateMessage = LockingRegainUpdateMessage()

    override val nextBarrelIndex: Byte get() = currentBarrel

    override val weaponEntity: BattleEntity get() = entity

    override val time: Int get() = world.physicsTime

    override fun isTriggerPulled(): Boolean = weaponTrigger.isPulled

    fun getTriggerPullCount() = weaponTrigger.pullCount

    /**
     * This and the salvo getters below read from the RocketLauncherCC given to init. Calling any
     * of them before init throws UninitializedPropertyAccessException.
     */
    override val targetLockDurationMs: Int get() = rocketLauncherCC.salvoAimingTime

    override val maxLockRegainTimeMs: Int get() = rocketLauncherCC.salvoAimingGracePeriod

    fun getSalvoRocketsCount(): Int = rocketLauncherCC.salvoSize

    fun getSalvoLaunchIntervalMs(): Int = rocketLauncherCC.timeBetweenShotsOfSalvo

    fun getSalvoReloadDurationMs(): Int =  rocketLauncherCC.salvoReloadTime

    private lateinit var rocketLauncherCC: RocketLauncherCC

    /**
     * barrelsCount is narrowed to Byte, so the count has to fit in that range for the barrel
     * rotation to work.
     */
    fun init(isRemoteRocketExplosionEnabled: Boolean, barrelsCount: Int, singleShotReloadTime: Int,
             rocketLauncherCC: RocketLauncherCC) {
        this.isRemoteRocketExplosionEnabled = isRemoteRocketExplosionEnabled
        this.barrelsCount = barrelsCount.toByte()
        this.singleShotReloadTimeMs = singleShotReloadTime
        this.rocketLauncherCC = rocketLauncherCC
    }

    /**
     * Registers eight states and the edges between them. For example, a stun during reload moves
     * to ReloadPauseState, and StunExpired then resumes ReloadState. BuffExpired from either of
     * those states returns to Idle.
     */
    private fun createStateMachine(): StateMachine<StrikerEvent> {
        val builder = StateMachineBuilderImpl<StrikerEvent>()

        val idleId = builder.addState(IdleState(this))
        val shootingModeSelectionId = builder.addState(ShootingModeSelectionState(this))
        val singleShotId = builder.addState(SingleShotState(this))
        // The state gets a factory that wraps its argument in StrikerEvent.TargetLocked, plus
        // StrikerEvent.Deactivation.
        val targetSelectionId = builder.addState(TargetSelectionState(this, { StrikerEvent.TargetLocked(it) }, StrikerEvent.Deactivation).also { targetSelectionState = it })
        val salvoShotId = builder.addState(SalvoShotState(this))
        val reloadId = builder.addState(ReloadState(this))
        val reloadPauseId = builder.addState(ReloadPauseState())
        val stunnedId = builder.addState(StunnedState(this))

        builder.from(idleId) {
            on(shootingModeSelectionId, StrikerEvent.Activation::class)
            on(stunnedId, StrikerEvent.Stunned::class)
        }

        builder.from(shootingModeSelectionId) {
            on(singleShotId, StrikerEvent.SingleShot::class)
            on(targetSelectionId, StrikerEvent.StartTargetSearch::class)
            on(stunnedId, StrikerEvent.Stunned::class)
        }

        builder.from(singleShotId) {
            on(reloadId, StrikerEvent.Reload::class)
        }

        builder.from(targetSelectionId) {
            on(salvoShotId, StrikerEvent.TargetLocked::class)
            on(idleId, StrikerEvent.Deactivation::class)
            // A buff during target selection drops back to Idle and abandons the search.
            on(idleId, StrikerEvent.Buffed::class)
            on(stunnedId, StrikerEvent.Stunned::class)
        }

        builder.from(salvoShotId) {
            on(reloadId, StrikerEvent.Reload::class)
            // A stun during a salvo goes straight to reload, not to StunnedState.
            on(reloadId, StrikerEvent.Stunned::class)
            on(idleId, StrikerEvent.Buffed::class)
            on(idleId, StrikerEvent.SalvoInterrupted::class)
        }

        builder.from(reloadId) {
            // Reload ends in Idle on StateComplete, and a buff expiry also ends it early.
            on(idleId, StrikerEvent.StateComplete::class)
            on(idleId, StrikerEvent.BuffExpired::class)
            on(reloadPauseId, StrikerEvent.Stunned::class)
        }

        builder.from(reloadPauseId) {
            on(reloadId, StrikerEvent.StunExpired::class)
            on(idleId, StrikerEvent.BuffExpired::class)
        }

        // Only StunExpired leaves the stunned state, and it always returns to Idle.
        builder.from(stunnedId) {
            on(idleId, StrikerEvent.StunExpired::class)
        }

        return builder.build("StrikerMain")
    }

    /**
     * These lookups need WeaponTrigger, GunParamsCalculator, TankComponent, TankPhysicsComponent
     * and StrikerTargetingSystem to be on the same entity.
     */
    override fun initComponent() {
        gameMode = getBaseGameMode(world)

        weaponTrigger = entity.get()
        gunParamsCalculator = entity.get()
        tankComponent = entity.get()
        body = entity.get<TankPhysicsComponent>().body
        targetingSystem = entity.get()

        // With dispatchOnce = false the handler stays registered, so the weapon can be enabled
        // again. Each enable restarts the machine with WeaponStart at time 0.
        entity.on<WeaponEnabledMessage>(dispatchOnce = false) {
            world.addTickFunction(this)
            fsm.start(0, StrikerEvent.WeaponStart)
        }

        entity.on<WeaponDisabledMessage>(dispatchOnce = false) {
            world.removeTickFunction(this)
            fsm.stop(StrikerEvent.WeaponStop)
        }

        entity.on<WeaponBuffedMessage>(dispatchOnce = false, handler = ::onBuffChanged)

        entity.on<WeaponReloadTimeChanged>(dispatchOnce = false) { message ->
            singleShotReloadTimeMs = message.actualReloadTimeMs
        }

        // The transition table decides where a stun leads. Idle, mode selection and target
        // selection go to StunnedState, a salvo goes to reload, and reload goes to the pause
        // state.
        entity.on<EnableStunEffect>(dispatchOnce = false) { fsm.handleEvent(StrikerEvent.Stunned) }

        entity.on<DisableStunEffect>(dispatchOnce = false) { fsm.handleEvent(StrikerEvent.StunExpired) }

        entity.on<InterruptSalvoMessage>(dispatchOnce = false) {
            fsm.handleEvent(StrikerEvent.SalvoInterrupted)
        }

        entity.on<InterruptLockingMessage>(dispatchOnce = false) {
            // Only the locking and regain phases forward the interrupt to the child machine. Under
            // any other logic the message is ignored.
            if (stateLogic is LockingState || stateLogic is RegainLockState) {
                targetSelectionState.handleChildStateMachineEvent(TargetSelectionEvent.Interrupted)
            }
        }
    }

    /**
     * isBuffed is updated before the event is handled, so any state entered by the transition
     * already sees the new value.
     */
    private fun onBuffChanged(message: WeaponBuffedMessage) {
        isBuffed = message.buffed
        fsm.handleEvent(if (message.buffed) StrikerEvent.Buffed else StrikerEvent.BuffExpired)
    }

    /**
     * time and deltaMillis are not passed on, because update() takes no arguments.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        stateLogic.update()
    }

    override fun setStateLogic(logic: AimingWeaponLogic) {
        stateLogic = logic
    }

    override fun clearStateLogic() {
        stateLogic = EmptyAimingWeaponLogic
    }

    /**
     * The preferred target applies only to this one targeting call and is then cleared, so later
     * single shots aim without it. The method returns true only when the laser hits an active tank
     * on another team, and that tank must be currentTargetId when one is given. On a miss during
     * RegainLockState, the aim direction is still sent to listeners.
     */
    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean {
        val laserParams = gunParamsCalculator.laserParams
        targetingSystem.preferredTarget = getPreferredTarget(currentTargetId)
        targetingSystem.target(laserParams, targetingResult)
        targetingSystem.preferredTarget = null

        return if (targetingResult.hasTargetHit()) {
            val singleHit = targetingResult.singleHit
            // The hit body's data is cast to BattleEntity, so a body carrying anything else makes
            // the cast throw.
            val tank = singleHit.shape.body.data as BattleEntity
            val id = tank.get<TankComponent>().id
            if (currentTargetId != null && currentTargetId != id) {
                // Попавший танк не является текущей захваченной целью
                return false
            }
            if (!isActiveTank(tank)) {
                return false
            }
            if (isSameTeam(entity.getTeamType(), tank.getTeamType())) {
                // Цель из своей команды
                return false
            }
            // The hit is converted into the target body's local frame and stored in the shared
            // localLockPoint buffer. It is then passed along with the world hit position.
            globalToLocal(singleHit.shape.body, singleHit.position, localLockPoint)
            lockResult.update(id, singleHit.position, localLockPoint)
            lockingTargetUpdateMessage.init(tank, targetingResult.direction, lockResult)
            entity.send(lockingTargetUpdateMessage)

            true
        } else {
            if (stateLogic is RegainLockState) {
                lockingRegainUpdateMessage.direction.init(targetingResult.direction)
                entity.send(lockingRegainUpdateMessage)
            }

            false
        }
    }

    /**
     * Returns null for an absent id, an unknown tank or a tank that is not ACTIVE, so targeting
     * runs without a preference.
     */
    private fun getPreferredTarget(targetId: Long?): BattleEntity? {
        if (targetId == null) {
            return null
        }

        val tank = gameMode.tanksOnField.getTank(targetId) ?: return null
        if (!isActiveTank(tank)) {
            return null
        }

        return tank
    }

    /**
     * Same filter as getPreferredTarget: the tank must be on the field and ACTIVE.
     */
    override fun isValidTarget(targetId: Long): Boolean {
        val tank = gameMode.tanksOnField.getTank(targetId) ?: return false
        return isActiveTank(tank)
    }

    private fun isActiveTank(tank: BattleEntity): Boolean =
        tank.get<TankComponent>().state == ClientTankState.ACTIVE

    /**
     * The state correction and ShotMessage go out before the shell is created. A turret under
     * ground produces a dummy shot instead of a shell aimed along the targeting direction.
     */
    fun doSingleShot() {
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(currentBarrel))

        val barrelParams = gunParamsCalculator.getBarrelParams(currentBarrel)
        if (BattleUtils.isTurretUnderGround(body, barrelParams)) {
            entity.send(DummyShotMessage.get(currentBarrel))
        } else {
            targetingSystem.target(barrelParams, targetingResult)
            entity.send(CreateShellMessage.get(lastShellId++, currentBarrel, targetingResult.direction))
        }

        selectNextBarrel()
    }

    /**
     * Fires along the barrel direction rather than a targeting trace. If the target tank is gone
     * or the turret is under ground, a dummy shot is sent and no shell id is used. The barrel
     * advances in every case.
     */
    fun shootGuidedRocket(targetId: Long, localLockPoint: Vector3) {
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(currentBarrel))

        val barrelParams = gunParamsCalculator.getBarrelParams(currentBarrel)
        val tank = gameMode.tanksOnField.getTank(targetId)
        if (tank != null) {
            if (!BattleUtils.isTurretUnderGround(body, barrelParams)) {
                entity.send(
                    CreateGuidedRocketMessage(lastShellId++, currentBarrel, barrelParams.direction, tank, localLockPoint)
                )
            }
            else {
                entity.send(DummyShotMessage.get(currentBarrel))
            }
        } else {
            entity.send(DummyShotMessage.get(currentBarrel))
        }

        selectNextBarrel()
    }

    private fun selectNextBarrel() {
        // The Byte operands are widened to Int before the remainder. With 4 barrels, index 3
        // becomes (3 + 1) % 4 = 0.
        currentBarrel = ((currentBarrel + 1) % barrelsCount).toByte()
    }

    fun explodeRockets() {
        entity.send(ExplodeRocketsMessage)
    }

    /**
     * The answer is read from the reused message right after send. This relies on listeners
     * setting allowed during dispatch; the message is initialised with the current game time.
     */
    fun isShotAllowed(): Boolean {
        entity.send(isShotAllowed.init(world.gameTime))
        return isShotAllowed.allowed
    }

    /**
     * Shared by every StrikerWeapon instance. Each targeting call overwrites these buffers, so
     * their contents are valid only until the next call on any weapon.
     */
    companion object {
        private val targetingResult = TargetingResult()
        private val localLockPoint = Vector3()
    }

}
