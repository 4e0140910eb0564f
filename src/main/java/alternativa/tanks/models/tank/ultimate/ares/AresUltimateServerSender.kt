/*
 * Calls the wrapped sender's shoot with user set as Model's current object for the duration of the
 * call.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3

class AresUltimateServerSender(private val user: IGameObject, private val model: IAresUltimateServerSender) : IAresUltimateServerSender {
    override fun shoot(time: Int, gunDirection: Vector3) {
        Model.currentObject = user
        try {
            model.shoot(time, gunDirection)
        } finally {
            // This is in finally, so the object is popped even when shoot throws.
            Model.popObject()
        }
    }
}
