/*
 * Forwards chassis control to the wrapped sender while user is the current model object.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

class HoverChassisServerSender(private val user: IGameObject,
                               private val model: IHoverChassisServerSender) : IHoverChassisServerSender {
    override fun sendChassisControl(time: Int, controlState: HoverChassisControlState) {
        Model.setCurrentObject(user)
        try {
            model.sendChassisControl(time, controlState)
        }
        finally {
            // Popping in finally keeps the object stack balanced even when sending throws.
            Model.popObject()
        }
    }
}
