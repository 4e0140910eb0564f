/*
 * Applies each ApplyForceMessage sent to the entity as a world-space force on the body of its
 * TankPhysicsComponent.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.messages.ApplyForceMessage
import alternativa.tanks.entity.EntityComponent

class WeaponImpactEffectComponent : EntityComponent() {

    private lateinit var body: Body

    override fun initComponent() {
        // The body is cached once here, so TankPhysicsComponent must be on the entity before this
        // component initializes.
        body = getEntity().getComponent(TankPhysicsComponent::class).body
        getEntity().on(ApplyForceMessage::class, ::applyForce)
    }

    private fun applyForce(e: ApplyForceMessage) {
        body.addWorldForce(e.worldPoint, e.worldForceVector, e.scale)
    }

}
