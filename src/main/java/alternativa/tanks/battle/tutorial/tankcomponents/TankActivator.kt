package alternativa.tanks.battle.tutorial.tankcomponents

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

/**
 * Activates the tank once it is semi-active, at least one second has passed since it was added to the battle,
 * and it no longer collides with other tanks.
 */
class TankActivator : EntityComponent(), TickFunction {

    private var activationTime: Int = 0
    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    /**
     * A single message instance is reused for every activation.
     */
    private val activationMessage = ClientTankStateMessage(ClientTankState.ACTIVE)

    override fun initComponent() {
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        tankComponent = entity.getComponent(TankComponent::class)

        entity.on(AddToBattleMessage::class, {
            world.addTickFunction(this)
            // Activation time
            activationTime = world.gameTime + 1000
        })
        entity.on(RemoveFromBattleMessage::class, {
            world.removeTickFunction(this)
        })
    }

    override val tickGroup = TickGroup.BEFORE_PHYSICS

    override fun tick(time: Int, deltaMillis: Int) {
        // Any state other than SEMI_ACTIVE ends the checks for good. Polling resumes only on the
        // next AddToBattleMessage.
        if (tankComponent.state != ClientTankState.SEMI_ACTIVE) {
            world.removeTickFunction(this)
        } else {
            // While the tank still collides, nothing changes and the check repeats on the next
            // tick.
            if (world.gameTime >= activationTime) {
                // If tank doesn't collide with other tanks then activate tank
                if (!tankPhysicsComponent.collidesWithOtherTanks) {
                    // Unregister before sending so the activation message goes out only once.
                    world.removeTickFunction(this)
                    entity.send(activationMessage)
                }
            }
        }
    }
}
