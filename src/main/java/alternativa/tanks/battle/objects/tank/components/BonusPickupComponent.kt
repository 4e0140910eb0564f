/*
 * Keeps the tank's bonus collision bit in step with its client state. Each ClientTankStateMessage
 * either adds or removes the same mask value, 64, on the tank physics component.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent

class BonusPickupComponent : EntityComponent() {

    lateinit var physicsComponent: TankPhysicsComponent

    override fun initComponent() {
        physicsComponent = entity.getComponent(TankPhysicsComponent::class)
        entity.on(ClientTankStateMessage::class) {
            onClientTankState(it)
        }
    }

    private fun onClientTankState(message: ClientTankStateMessage) {
        // Only an active tank collides with bonuses
        if (message.state == ClientTankState.ACTIVE) {
            // Both branches use the same value, so every state message leaves the bit set only
            // when the state is ACTIVE.
            physicsComponent.addCollisionMask(64)
        } else {
            physicsComponent.removeCollisionMask(64)
        }
    }
}
