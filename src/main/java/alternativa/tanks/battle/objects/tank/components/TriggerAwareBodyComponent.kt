/*
 * Adds the tank's physics body to the world's trigger-aware bodies when an AddToBattleMessage
 * arrives, and removes it on RemoveFromBattleMessage; the body is read once at init and captured
 * by both handlers.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class TriggerAwareBodyComponent : EntityComponent() {

    override fun initComponent() {
        val body = entity.getComponent(TankPhysicsComponent::class).body
        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTriggerAwareBody(body);
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTriggerAwareBody(body)
        }
    }
}
