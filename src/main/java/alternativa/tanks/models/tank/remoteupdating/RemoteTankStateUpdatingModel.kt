/*
 * Attaches a state-sending component only to tanks that are not local, and relays that sender's
 * calls to the server. Each tank gets its own TankPhysicsServerSender, built with this model as
 * its server interface, so its state and collision reports return here. From here they go out
 * through the model's server proxy.
 */
package alternativa.tanks.models.tank.remoteupdating

import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.chassis.RemoteTankStateUpdatingServerInterface
import alternativa.tanks.battle.objects.tank.chassis.TankPhysicsServerSender
import alternativa.tanks.battle.objects.tank.chassis.component.LocalTankStateServerSenderComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import projects.tanks.multiplatform.battlefield.models.user.remoteupdating.RemoteTankStateUpdatingModelBase
import projects.tanks.multiplatform.battlefield.types.TankState

class RemoteTankStateUpdatingModel : RemoteTankStateUpdatingModelBase(), TankConfigProvider, RemoteTankStateUpdatingServerInterface {
    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        if (!isLocal) {
            // Captured during collection because the config lambda runs later, when
            // Model.currentObject may already refer to another object.
            val currentObject = Model.currentObject
            configCollector.addConfig { tank ->
                val sender = TankPhysicsServerSender(currentObject, this)
                tank.createComponent(LocalTankStateServerSenderComponent::class) {
                    init(sender)
                }
            }
        }
    }

    /**
     * specificationId is dropped, so only the client time and the tank state reach the server.
     */
    override fun sendState(clientTime: Int, specificationId: Int, state: TankState) {
        server.setState(clientTime, state)
    }

    override fun handleCollisionWithOtherTank(otherTankVelocityZ: Float) {
        // Unlike sendState, this passes the object that is current at call time, which need not be
        // the one captured during config collection.
        server.handleCollisionWithOtherTank(Model.currentObject, otherTankVelocityZ)
    }
}
