/*
 * Entity message carrying a world point, a force vector and a Float scale, normally handed out as
 * one shared instance.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class ApplyForceMessage(var worldPoint: Vector3, var worldForceVector: Vector3, var scale: Float): EntityMessage {
    companion object {
        @JvmField
        val cached = ApplyForceMessage(Vector3(), Vector3(), 0.0f)
        /**
         * Passes both vectors to init on the cached instance's own vectors, sets scale and returns
         * that instance, so the next call overwrites its contents.
         */
        operator fun get(worldPoint: Vector3, worldDirection: Vector3, force: Float): ApplyForceMessage {
            cached.worldPoint.init(worldPoint)
            cached.worldForceVector.init(worldDirection)
            cached.scale = force
            return cached
        }
    }
}
