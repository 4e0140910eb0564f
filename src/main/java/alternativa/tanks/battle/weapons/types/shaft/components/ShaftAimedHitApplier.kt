/*
 * Turns an aimed tank hit into a push on the target. On each AimedTankHitMessage it takes the unit
 * direction from barrel 0's origin to the hit point. It then derives a force that grows with hit
 * energy and sends ApplyForceMessage to the target. init must run before the first hit so that
 * baseImpactForce and shaftCC are set.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import kotlin.math.sqrt

class ShaftAimedHitApplier : EntityComponent() {
    companion object {
        /**
         * One scratch vector shared by all instances and overwritten on every hit.
         */
        private val hitDirection = Vector3()
    }

    private var baseImpactForce = 0f

    private lateinit var shaftCC: ShaftCC
    lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(baseImpactForce: Float, shaftCC: ShaftCC) {
        this.baseImpactForce = baseImpactForce
        this.shaftCC = shaftCC
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        entity.on(AimedTankHitMessage::class, 0, false, ::applyImpact)
    }

    private fun applyImpact(m: AimedTankHitMessage) {
        val target = m.target

        val barrelParams = gunParamsCalculator.getBarrelParams(0)
        val hitPosition = m.hitPosition
        val barrelOrigin = barrelParams.barrelOrigin
        hitDirection.x = hitPosition.x - barrelOrigin.x
        hitDirection.y = hitPosition.y - barrelOrigin.y
        hitDirection.z = hitPosition.z - barrelOrigin.z
        val squareLength = hitDirection.x * hitDirection.x + hitDirection.y * hitDirection.y +
            hitDirection.z * hitDirection.z
        // A hit exactly at the barrel origin has no direction, and all three components are zero
        // here, so setting x alone gives the unit vector (1, 0, 0).
        if (squareLength == 0f) {
            hitDirection.x = 1f
        } else {
            // Normalize the direction from the barrel to the hit point
            val invLength = 1f / sqrt(squareLength)
            hitDirection.x = hitDirection.x * invLength
            hitDirection.y = hitDirection.y * invLength
            hitDirection.z = hitDirection.z * invLength
        }

        val energy = m.hitEnergy
        // The fraction of the maximum energy the shot carried; for example, 50 out of 100 gives
        // 0.5.
        val energyFraction = energy / shaftCC.maxEnergy
        // Linear interpolation: zero energy yields baseImpactForce and full energy yields
        // aimingImpact. For example, base 100 and aimingImpact 300 at fraction 0.5 give 100 + 200
        // * 0.5 = 200.
        val force = baseImpactForce + (shaftCC.aimingImpact - baseImpactForce) * energyFraction
        target.send(ApplyForceMessage.get(m.hitPosition, hitDirection, force))
    }
}
