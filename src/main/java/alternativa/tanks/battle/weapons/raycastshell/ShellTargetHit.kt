package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening

/**
 * Component attached to [RaycastShell]. Apply force to hit tank.
 * If it attached to [DistanceWeakening] model, then will be used distance weakening.
 */
class ShellTargetHit : EntityComponent() {

    private lateinit var raycastShell: RaycastShell

    /**
     * Model of the distance weakening. Can be null.
     */
    private var distanceWeakening: DistanceWeakening? = null

    /**
     * Force of the striking used for calculating of the impact force for each hit
     */
    private var impactForce: Float = 0F

    fun init(impactForce: Float, distanceWeakening: DistanceWeakening? = null) {
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
    }

    override fun initComponent() {
        // The entity must already carry a RaycastShell, which supplies the trajectory length for
        // weakening.
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(RaycastShellHitMessage::class, 0, false, this::hit)
    }

    private fun hit(m: RaycastShellHitMessage) {
        // Hits on bodies whose data is null return here, so no force is applied.
        val targetEntity = m.rayHit.shape.body.data as BattleEntity? ?: return

        val position = m.rayHit.position
        val direction = m.hitDirection
        // Вычисляем коэффициент ослабления импульса
        val impactForceCoeff = distanceWeakening?.getImpactCoeff(raycastShell.trajectoryLength) ?: 1F

        // For example, a coefficient of 0.5 and an impactForce of 200 give a force of 100.
        val force = impactForceCoeff * impactForce
        targetEntity.send(ApplyForceMessage.get(position, direction, force))
    }

}
