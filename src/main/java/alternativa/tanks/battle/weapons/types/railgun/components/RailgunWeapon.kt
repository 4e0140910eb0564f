/*
 * Drives the railgun through an IDLE, CHARGE, RELOAD cycle on fixed-time-step ticks while the tank
 * is in battle. A held trigger starts a charge if a shot is allowed and the tank is not stunned.
 * Once chargeTimeMs has passed, the charge fires a ShootMessage and starts a reload of
 * reloadTime.reloadTimeMs. stateSwitchTime holds the deadline of the current phase, and
 * weaponStatus reports progress from it. Message handlers move that deadline for reload and charge
 * changes, buffs and stuns.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.ImmediateReloadMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunWeapon.RailgunState.CHARGE
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunWeapon.RailgunState.IDLE
import alternativa.tanks.battle.weapons.types.railgun.components.RailgunWeapon.RailgunState.RELOAD
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.railgun.ReconfigureChargeTimeMessage
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.utils.timer

/**
 * Logic of `RailGun` weapon.
 */
class RailgunWeapon : EntityComponent(), TickFunction, WeaponStatus {
    private var chargeTimeMs = 0
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var body: Body
    private lateinit var trigger: WeaponTrigger
    private lateinit var reloadTime: DiscreteShotCharacteristics
    private var stunned = false
    private var state = IDLE
    /**
     * Absolute time in ms at which the current CHARGE or RELOAD phase ends; setIdleState resets it
     * to zero.
     */
    private var stateSwitchTime = 0
    /**
     * Charge length captured when the charge time is reconfigured mid-charge, so the running
     * charge's status keeps its old scale; zero when unset.
     */
    private var transitionChargingTime = 0
    /**
     * Status value shown in RELOAD while stunned, frozen when the stun begins.
     */
    private var stunStatus = 0f

    fun init(chargeTimeMs: Int, reloadTimeMs: DiscreteShotCharacteristics) {
        this.chargeTimeMs = chargeTimeMs
        reloadTime = reloadTimeMs
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body
        trigger = entity.getComponent(WeaponTrigger::class)
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        entity.on(ImmediateReloadMessage::class, 0, false, { immediateReload() })
        entity.on(ReconfigureChargeTimeMessage::class, 0, false, {
            // The old length is kept for the charge already underway. stateSwitchTime is not
            // moved, so that charge still ends at its original deadline.
            if (state == CHARGE) {
                transitionChargingTime = chargeTimeMs
            }
            chargeTimeMs = it.chargeTimeMs
        })
        entity.on(WeaponReloadTimeChanged::class, 0, false, {
            // Shifts the deadline by the change in reload time, so a drop from 3000 to 2000 ms
            // moves it 1000 ms earlier. During CHARGE only a decrease is applied, and it moves the
            // charge deadline.
            if (state != CHARGE || it.previousReloadTimeMs > it.actualReloadTimeMs) {
                stateSwitchTime += it.actualReloadTimeMs - it.previousReloadTimeMs
            }
        })
        entity.on(WeaponBuffedMessage::class, 0, false, {
            // When a buff ends outside CHARGE, the deadline becomes now. In RELOAD, the next
            // unstunned tick therefore returns to IDLE.
            if (state != CHARGE && !it.buffed) {
                stateSwitchTime = timer
                stunStatus = 1f
            }
        })
        entity.on(EnableStunEffect::class, 0, false, {
            // A stun during CHARGE cancels the charge without firing and shows full status.
            // Otherwise the current status is frozen for display.
            if (state == CHARGE) {
                stunStatus = 1f
                setIdleState()
            } else {
                stunStatus = weaponStatus
            }
            stunned = true
        })
        entity.on(DisableStunEffect::class, 0, false, {
            // Leaving a stun during an unfinished reload pushes its deadline back by the stun
            // length, so stunned time does not count toward the reload.
            if (state == RELOAD) {
                if (stunStatus < 1.0f) {
                    stateSwitchTime += it.stunDurationMs
                }
            }
            stunned = false
        })
    }

    override val weaponStatus: Float
        get() {
            var status = 1f
            when (state) {
                IDLE -> {
                }
                CHARGE -> {
                    // The charge status falls from 1 to 0 as remaining time over charge length.
                    // With a 1000 ms charge and 250 ms left it reads 0.25; a zero length leaves it
                    // at 1.
                    var chargeTime = transitionChargingTime
                    if (chargeTime <= 0) {
                        chargeTime = chargeTimeMs
                    }
                    if (chargeTime != 0) {
                        status = (stateSwitchTime - timer) / chargeTime.toFloat()
                    }
                }
                // The reload status rises from 0 to 1. With a 2000 ms reload and 500 ms left it
                // reads 1 - 0.25 = 0.75.
                RELOAD -> if (stunned) {
                    status = stunStatus
                } else {
                    status = 1f - (stateSwitchTime - timer) / reloadTime.reloadTimeMs.toFloat()
                }
            }
            return status
        }

    private fun addToBattle(m: AddToBattleMessage) {
        // Ticking starts only in battle, and each entry into battle starts from IDLE.
        world.addTickFunction(this)
        setIdleState()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    /**
     * Only the current state's handler runs, so a state entered here is first handled on the next
     * tick.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        val isTriggerPulled = trigger.isPulled
        when (state) {
            IDLE -> checkTrigger(time, isTriggerPulled)
            CHARGE -> charge(time)
            RELOAD -> recharge(time)
        }
    }

    private fun checkTrigger(time: Int, isTriggerPulled: Boolean) {
        if (isTriggerPulled && isShotAllowed(time) && !stunned) {
            beginCharge(time)
        }
    }

    private fun isShotAllowed(time: Int): Boolean {
        // Other components answer through the message's allowed field, which is read right after
        // sending.
        val message = IsShotAllowedMessage.get(time)
        entity.send(message)
        return message.allowed
    }

    private fun beginCharge(time: Int) {
        state = CHARGE
        transitionChargingTime = 0
        stateSwitchTime = time + chargeTimeMs
        entity.send(RailgunChargeMessage)
    }

    private fun charge(time: Int) {
        // Once the charge deadline passes, a reload always follows, even if the check inside shoot
        // refuses the shot.
        if (time >= stateSwitchTime) {
            if (!stunned) {
                shoot(time)
            } else {
                stunStatus = 0f
            }
            beginRecharge(time)
        }
    }

    private fun beginRecharge(time: Int) {
        stateSwitchTime = time + reloadTime.reloadTimeMs
        state = RELOAD
    }

    private fun shoot(time: Int) {
        if (isShotAllowed(time)) {
            transitionChargingTime = 0
            entity.send(ShootMessage)
        }
    }

    private fun recharge(time: Int) {
        // A stun holds the gun in RELOAD past its deadline until the stun ends.
        if (time >= stateSwitchTime && !stunned) {
            setIdleState()
        }
    }

    private fun setIdleState() {
        state = IDLE
        transitionChargingTime = 0
        stateSwitchTime = 0
    }

    private fun immediateReload() {
        // Only a running reload is cut short; IDLE and CHARGE are left unchanged.
        if (state == RELOAD) {
            setIdleState()
        }
    }

    enum class RailgunState {
        IDLE,  // Idle state.
        CHARGE,  // Charge state.
        RELOAD // Recharge state.
    }
}
