/*
 * Forwards chassis control to the model while the user is Model's current object. The finally
 * block pops it even if sending throws, keeping setCurrentObject and popObject paired.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

class TrackedChassisServerSender(
        private val user: IGameObject,
        private val model: ITrackedChassisServerSender
) : ITrackedChassisServerSender {
    override fun sendChassisControl(time: Int, controlState: TrackedChassisControlState) {
        Model.setCurrentObject(user)
        try {
            model.sendChassisControl(time, controlState)
        } finally {
            Model.popObject()
        }
    }
}
