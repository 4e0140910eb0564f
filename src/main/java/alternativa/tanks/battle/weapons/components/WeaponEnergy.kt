/*
 * Tracks weapon energy without ticking. It keeps the energy level and time of the last shot, and
 * getEnergy adds linear recharge since then, capped at maxEnergy. Each shot subtracts
 * energyPerShot, and a shot is refused when energy is short. Spawn and buff messages refill to the
 * maximum, and AddEnergyMessage adds energy. A stun freezes energy at its current value until the
 * stun ends.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.ricochet.ReconfigureWeaponEnergySpendingMessage
import kotlin.math.min

class WeaponEnergy : EntityComponent() {

    var maxEnergy: Float = 0f
        private set

    private var energyPerShot: Float = 0f

    private var energyRechargePerSecond: Float = 0f

    private var lastShotTime: Int = 0

    /**
     * Reads maxEnergy before init runs, so this starts at 0 until a spawn or buff message sets it.
     */
    private var lastKnownEnergy: Float = maxEnergy

    private var stunEnergy: Float = 0f

    private var stunned: Boolean = false

    fun init(maxEnergy: Float, energyPerShot: Float, energyRechargePerSecond: Float) {
        this.maxEnergy = maxEnergy
        this.energyPerShot = energyPerShot
        this.energyRechargePerSecond = energyRechargePerSecond
    }

    override fun initComponent() {
        entity.on(SpawnMessage::class, 0, false) {
            lastKnownEnergy = maxEnergy
        }
        entity.on(ShotMessage::class, 0, false) {
            val time = world.physicsTime
            // Stores the level after the shot and moves the recharge origin with it. If only one
            // of the two changed, getEnergy would count recharge twice or lose it.
            this@WeaponEnergy.lastKnownEnergy = getEnergy(time) - energyPerShot
            this@WeaponEnergy.lastShotTime = time
        }
        entity.on(IsShotAllowedMessage::class, 0, false) { m ->
            m.denyIf(getEnergy(m.time) < energyPerShot)
        }
        entity.on(AddEnergyMessage::class, 0, false) {
            lastKnownEnergy = min(lastKnownEnergy + it.energyDelta, maxEnergy)
        }
        entity.on(ReconfigureWeaponEnergySpendingMessage::class, 0, false) {
            energyPerShot = it.energyPerShoot
        }
        entity.on(WeaponBuffedMessage::class, 0, false) {
            lastKnownEnergy = maxEnergy
        }
        entity.on(EnableStunEffect::class, 0, false) {
            stunEnergy = getEnergy(world.physicsTime)
            stunned = true
        }
        entity.on(DisableStunEffect::class, 0, false) {
            // Resumes from the frozen value with recharge starting now, so no energy is gained
            // during the stun.
            lastKnownEnergy = stunEnergy
            lastShotTime = world.physicsTime
            stunned = false
        }
    }

    fun getEnergy(time: Int) = if (stunned) {
        stunEnergy
    } else {
        val dt = time - lastShotTime
        // Time is in milliseconds. For example, 500 ms after a shot at 200 per second recharges
        // 100, capped at maxEnergy.
        val recharge = dt * energyRechargePerSecond / 1000.0f
        (lastKnownEnergy + recharge).coerceAtMost(maxEnergy)
    }
}
