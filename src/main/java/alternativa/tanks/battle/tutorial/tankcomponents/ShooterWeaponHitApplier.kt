/*
 * Turns weapon hit messages on this entity into ApplyHit messages sent to the hit target, carrying
 * this entity and a damage value. Damage is 400 scaled by a multiplier, which SetDamageMultiplier
 * replaces and ResetDamageMultiplier restores to 1.
 */
package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.entity.EntityComponent

class ShooterWeaponHitApplier : EntityComponent() {
    private val baseDamage = 400f
    private var damageMultiplier: Float = 1.0f

    override fun initComponent() {
        entity.on(TankHitMessage::class, this::processTankHit)
        entity.on(AimedTankHitMessage::class, this::processAimedTankHit)
        entity.on(SetDamageMultiplier::class) {
            damageMultiplier = it.multiplier
        }
        entity.on(ResetDamageMultiplier::class) {
            damageMultiplier = 1.0f
        }
    }

    private fun processTankHit(m: TankHitMessage) {
        val damage = baseDamage * damageMultiplier
        m.targetEntity.send(ApplyHit(entity, damage))
    }

    private fun processAimedTankHit(m: AimedTankHitMessage) {
        // Aimed hits deal four times the base damage: with a multiplier of 0.5 that is 400 × 4 ×
        // 0.5 = 800.
        val damage = baseDamage * 4 * damageMultiplier
        m.target.send(ApplyHit(entity, damage))
    }
}
