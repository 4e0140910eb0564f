/*
 * Pushes the tanks this weapon hits. Each TankHitMessage becomes an ApplyForceMessage sent to the
 * hit target entity, not to this entity. The force acts at the hit position along the hit
 * direction, and its size is the configured force scaled by distance weakening.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

class TargetHitImpactComponent : EntityComponent() {

    private var impactForce: Float = 0.toFloat()
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var distanceWeakening: DistanceWeakening

    fun init(impactForce: Float, distanceWeakening: DistanceWeakening) {
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(TankHitMessage::class, this::applyImpact)
    }

    private fun applyImpact(m: TankHitMessage) {
        val trajectoryLength = m.trajectoryLength
        val coeff = distanceWeakening.getImpactCoeff(trajectoryLength)
        // For example, a coefficient of 0.5 and an impactForce of 1000 give a force of 500. If
        // init never ran, impactForce stays 0 and the force is 0.
        m.targetEntity.send(ApplyForceMessage[m.hitPosition, m.hitDirection, coeff * impactForce])
    }
}
