/*
 * Turns each railgun tank hit into a push on the target. On every TankHitMessage it scales the
 * impact force from init by the weakening coefficient once per earlier target, then sends an
 * ApplyForceMessage to the hit entity.
 */
package alternativa.tanks.battle.weapons.types.railgun.components

import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.entity.EntityComponent

class RailgunHitImpactApplier : EntityComponent() {
    private var impactForce = 0f
    private var weakeningCoeff = 0f
    lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(impactForce: Float, weakeningCoeff: Float) {
        this.impactForce = impactForce
        this.weakeningCoeff = weakeningCoeff
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(TankHitMessage::class, 0, false, ::applyImpact)
    }

    private fun applyImpact(m: TankHitMessage) {
        val hitIndex = m.hitIndex
        // Each further target in the shot line gets a weaker push
        var koeff = 1.0f
        // koeff ends as weakeningCoeff to the power hitIndex. With impactForce 100, weakeningCoeff
        // 0.5 and hitIndex 2, the push is 100 * 0.25 = 25, while index 0 gets the full 100.
        for (i in 0 until hitIndex) {
            koeff *= weakeningCoeff
        }
        m.targetEntity.send(ApplyForceMessage.get(m.hitPosition, m.hitDirection, koeff * impactForce))
    }
}
