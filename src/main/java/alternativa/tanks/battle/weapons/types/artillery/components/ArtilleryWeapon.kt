/*
 * Drives a tank's artillery gun through a four-state machine (ready to shoot, charge, reload,
 * reload pause) and turns the states' calls back into entity messages. initComponent fetches
 * sibling components and subscribes to enable/disable, reload-time, buff and stun messages,
 * forwarding most of them to the machine as events. Enabling registers the component as a
 * fixed-step tick function and starts the machine; disabling stops the machine and then
 * unregisters the tick. init must run before any subscribed message arrives, because it builds the
 * machine and stores the config that the handlers and states read.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.fsm.ArtilleryEvent
import alternativa.tanks.battle.weapons.types.artillery.fsm.ChargeState
import alternativa.tanks.battle.weapons.types.artillery.fsm.ReadyToShootState
import alternativa.tanks.battle.weapons.types.artillery.fsm.ReloadPauseState
import alternativa.tanks.battle.weapons.types.artillery.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.FullyChargedMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.PlayReloadSoundMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StopChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

class ArtilleryWeapon : EntityComponent(), WeaponStatus, TickFunction {
    private lateinit var artilleryCC: ArtilleryCC
    private lateinit var body: Body
    private lateinit var trigger: WeaponTrigger
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var fsm: StateMachine<ArtilleryEvent>

    val time: Int get() = world.physicsTime

    val chargingTimeSeconds: Float get() = artilleryCC.chargingTime

    private var logic: ArtilleryLogic? = null
    /**
     * The setter clamps every write, so 1.4 is stored as 1 and -0.2 is stored as 0.
     */
    override var weaponStatus: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
        }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Until init runs this stays 1, and discretePower then gives 0 for any power below 1 and gives
     * 1 only at full power.
     */
    private var speedsCount = 1
    /**
     * Only real shells take an id, so dummy shots leave the sequence unchanged.
     */
    private var lastShellId = 0

    var reloadTimeMillis = 0
        private set
    var isBuffed = false
        private set

    /**
     * This is recomputed from the current barrel params on every shot, so it reflects where the
     * turret is at the moment of firing.
     */
    private val canShoot: Boolean
        get() {
            val params: GlobalGunParams = gunParamsCalculator.getBarrelParams()
            return !BattleUtils.isTurretUnderGround(body, params)
        }

    val isTriggerPulled: Boolean get() = trigger.isPulled

    /**
     * Must be called before the weapon is enabled: it sets speedsCount for discretePower and
     * supplies artilleryCC to chargingTimeSeconds.
     */
    fun init(reloadTimeMs: Int, reloadSoundDurationMs: Int, artilleryCC: ArtilleryCC) {
        reloadTimeMillis = reloadTimeMs
        speedsCount = artilleryCC.speedsCount
        this.artilleryCC = artilleryCC
        fsm = createStateMachine(reloadSoundDurationMs)
    }

    override fun initComponent() {
        trigger = entity.getComponent(WeaponTrigger::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body
        entity.on(WeaponEnabledMessage::class, 0, false) {
            start()
        }
        entity.on(WeaponDisabledMessage::class, 0, false) {
            stop()
        }
        entity.on(WeaponReloadTimeChanged::class, 0, false) {
            this.reloadTimeMillis = it.actualReloadTimeMs
            // The field is updated before the event is raised, so a state that reads
            // reloadTimeMillis while handling the event sees the same value the event carries.
            fsm.handleEvent(ArtilleryEvent.ReloadTimeChanged(reloadTimeMillis))
        }
        entity.on(WeaponBuffedMessage::class, 0, false) {
            this.isBuffed = it.buffed
            // Buffed returns a charging gun to ready, and BuffExpired returns a gun in reload or
            // reload pause to ready.
            if (it.buffed) {
                fsm.handleEvent(ArtilleryEvent.Buffed)
            } else {
                fsm.handleEvent(ArtilleryEvent.BuffExpired)
            }
        }
        entity.on(EnableStunEffect::class, 0, false) {
            fsm.handleEvent(ArtilleryEvent.Stunned)
        }
        entity.on(DisableStunEffect::class, 0, false) {
            fsm.handleEvent(ArtilleryEvent.StunExpired)
        }
    }

    private fun start() {
        // The tick is registered before the machine starts, and stop undoes the two steps in
        // reverse order.
        world.addTickFunction(this)
        fsm.start(0, ArtilleryEvent.Companion)
    }

    private fun stop() {
        fsm.stop(ArtilleryEvent.Companion)
        world.removeTickFunction(this)
    }

    /**
     * Does nothing until setLogic supplies a logic object, and again after clearLogic.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        logic?.update()
    }

    fun setLogic(logic: ArtilleryLogic) {
        this.logic = logic
    }

    fun clearLogic() {
        logic = null
    }

    private fun shoot(shotPower: Float) {
        // The full state correction is sent before the shot, and ShotMessage carries the raw
        // power. The shell, however, gets the discretized power, or a dummy shot is sent instead
        // when the turret is under ground.
        entity.send(FullStateCorrectionMessage)
        entity.send(ShotMessage.get(0, shotPower))
        if (canShoot) {
            entity.send(CreateArtilleryShellMessage.get(lastShellId++, discretePower(shotPower)))
        } else {
            entity.send(DummyShotMessage.get(0))
        }
    }

    // Rounds the power down to one of speedsCount discrete levels.
    private fun discretePower(shotPower: Float): Float {
        val gcp = speedsCount
        // toInt truncates, so with speedsCount 4 a power of 0.6 gives 2.4, then 2, then 0.5.
        val powerInt: Int = (shotPower * gcp).toInt()
        return powerInt.toFloat() / gcp
    }

    private fun createStateMachine(reloadSoundDurationMs: Int): StateMachine<ArtilleryEvent> {
        // The value is never negative: a 2000 ms sound gives 700, and a 1000 ms sound gives 0.
        val recoilDuration = maxOf(0, reloadSoundDurationMs - 1300)
        val builder = StateMachineBuilderImpl<ArtilleryEvent>()
        builder.traceTransitions()

        val readyToShoot = builder.addState(ReadyToShootState(this@ArtilleryWeapon))
        val charge = builder.addState(ChargeState(this@ArtilleryWeapon))
        val reload = builder.addState(ReloadState(this@ArtilleryWeapon, recoilDuration))
        val reloadPause = builder.addState(ReloadPauseState())

        // Stunned sends a charging gun back to ready, while in reload it moves the gun to
        // reloadPause until StunExpired resumes reload.
        builder.from(readyToShoot) {
            on(charge, ArtilleryEvent.Charge::class)
            on(reload, ArtilleryEvent.Reload::class)
        }
        builder.from(charge) {
            on(reload, ArtilleryEvent.Reload::class)
            on(readyToShoot, ArtilleryEvent.Stunned::class)
            on(readyToShoot, ArtilleryEvent.Buffed::class)
        }
        builder.from(reload) {
            on(readyToShoot, ArtilleryEvent.Complete::class)
            on(readyToShoot, ArtilleryEvent.BuffExpired::class)
            on(reloadPause, ArtilleryEvent.Stunned::class)
        }
        builder.from(reloadPause) {
            on(reload, ArtilleryEvent.StunExpired::class)
            on(readyToShoot, ArtilleryEvent.BuffExpired::class)
        }
        return builder.build("")
    }

    fun startCharging() {
        entity.send(StartChargeMessage)
    }

    fun stopCharging() {
        entity.send(StopChargeMessage)
    }

    fun fullyCharged() {
        entity.send(FullyChargedMessage)
    }

    /**
     * Passing exactly 1 makes discretePower return 1 for any speedsCount of 1 or more.
     */
    fun doFullPowerShot() = shoot(1f)

    fun doChargedShot(charge: Float) = shoot(charge)

    fun playReloadSound() {
        entity.send(PlayReloadSoundMessage)
    }

    /**
     * One message instance is reused for every query. It is reset with the current game time, sent
     * to the entity's handlers, and then read for the allowed flag those handlers leave in it.
     */
    fun isShotAllowed(): Boolean {
        isShotAllowed.init(world.gameTime)
        entity.send(isShotAllowed)
        return isShotAllowed.allowed
    }

    /**
     * This is initialized during construction even though it appears after the method, so it
     * already exists when isShotAllowed is first called.
     */
    private val isShotAllowed = IsShotAllowedMessage()
}
