/*
 * Applies tutorial bonus pickups to a tank entity. First aid restores full health at once, while
 * the nitro, armor and damage bonuses run as timed effects. initComponent caches the smoother and
 * health components and records the base speeds before listening for ApplyBonusEffect. Each effect
 * registers itself as a world tick function while active, and its tick stops it once the game time
 * passes its end time. Stopping an effect restores the base speeds or sends a reset message.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.client.timeunits.Milliseconds
import alternativa.client.timeunits.Seconds
import alternativa.client.timeunits.millis
import alternativa.client.timeunits.seconds
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.tutorial.bonuses.ApplyBonusEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.inventory.SupplyType
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class BonusEffectApplier : EntityComponent() {
    private var baseSpeed = 0f
    private var baseTurnSpeed = 0f
    private lateinit var maxSpeedSmoother: MaxSpeedSmootherComponent
    private lateinit var maxTurnSpeedSmoother: MaxTurnSpeedSmootherComponent
    private lateinit var healthComponent: HealthComponent

    val speedUpEffect = SpeedUpEffect(2.0f)
    val armorUpEffect = ArmorUpEffect(0.5f)
    val damageUpEffect = DamageUpEffect(2.0f)

    override fun initComponent() {
        maxSpeedSmoother = entity.getComponent<MaxSpeedSmootherComponent>()
        maxTurnSpeedSmoother = entity.getComponent<MaxTurnSpeedSmootherComponent>()
        healthComponent = entity.getComponent<HealthComponent>()
        // The speed effect multiplies these stored values and later restores them, so they must be
        // read before any effect starts.
        baseSpeed = maxSpeedSmoother.smoother.targetValue
        baseTurnSpeed = maxTurnSpeedSmoother.smoother.targetValue

        entity.on<ApplyBonusEffect> { applyEffect(it) }
        // Only the speed effect is stopped here, which puts the smoother targets back to the base
        // speeds.
        entity.on<RemoveFromBattleMessage> {
            speedUpEffect.deactivate()
        }
    }

    private fun applyEffect(m: ApplyBonusEffect) {
        when (m.bonusType) {
            BonusesType.FIRST_AID -> restoreHealth()
            BonusesType.NITRO -> applySpeedUp()
            BonusesType.ARMOR_UP -> applyArmorUp()
            BonusesType.DAMAGE_UP -> applyDamageUp()
            else -> {
                // Any bonus type other than these four throws and is not applied.
                throw IllegalArgumentException("Unsupported bonus type: ${m.bonusType}")
            }
        }
    }

    private fun restoreHealth() {
        // Sets health straight to the maximum, with no timer or effect messages.
        entity.send(SetHealthMessage.get(healthComponent.maxHealth))
    }

    private fun applySpeedUp() {
        speedUpEffect.activate(20.seconds)
    }

    private fun applyArmorUp() {
        armorUpEffect.activate(20.seconds)
    }

    private fun applyDamageUp() {
        damageUpEffect.activate(20.seconds)
    }

    inner abstract class Effect(val type: SupplyType) : TickFunction {
        override val tickGroup: TickGroup = TickGroup.BEFORE_PHYSICS
        var isActive = false
        var endTime: Milliseconds = 0.millis

        fun activate(duration: Seconds) {
            entity.send(EffectActivatedMessage(type, duration.getRawIntMillis()))
            // A repeated activation only moves the end forward, without calling start again, so
            // the boost does not stack. For example, at game time 5000 ms a 20 s effect ends at
            // 25000 ms.
            endTime = world.gameTime.millis + duration
            if (!isActive) {
                isActive = true
                world.addTickFunction(this)
                start()
            }
        }

        override fun tick(time: Int, deltaMillis: Int) {
            // The comparison is strict, so the effect stops on the first tick whose time is past
            // endTime.
            if (endTime.value < time) {
                deactivate()
            }
        }

        fun deactivate() {
            // This guard lets deactivate be called more than once, for example on removal after
            // expiry, with no second message or stop.
            if (isActive) {
                isActive = false
                world.removeTickFunction(this)
                entity.send(EffectStoppedMessage(type))
                stop()
            }
        }

        abstract fun start()

        abstract fun stop()
    }

    inner class SpeedUpEffect(val multiplier: Float) : Effect(SupplyType.NITRO) {
        override fun start() {
            // With the multiplier of 2, a base speed of 10 becomes a target of 20, and the turn
            // speed is doubled the same way.
            maxSpeedSmoother.smoother.targetValue = baseSpeed * multiplier
            maxTurnSpeedSmoother.smoother.targetValue = baseTurnSpeed * multiplier
        }

        override fun stop() {
            maxSpeedSmoother.smoother.targetValue = baseSpeed
            maxTurnSpeedSmoother.smoother.targetValue = baseTurnSpeed
        }
    }

    inner class ArmorUpEffect(val resistance: Float) : Effect(SupplyType.DOUBLE_ARMOR) {
        override fun start() {
            entity.send(SetDamageResistance(resistance))
        }

        override fun stop() {
            entity.send(ResetDamageResistance)
        }
    }

    inner class DamageUpEffect(val multiplier: Float) : Effect(SupplyType.DOUBLE_DAMAGE) {
        override fun start() {
            entity.send(SetDamageMultiplier(multiplier))
        }

        override fun stop() {
            entity.send(ResetDamageMultiplier)
        }
    }
}
