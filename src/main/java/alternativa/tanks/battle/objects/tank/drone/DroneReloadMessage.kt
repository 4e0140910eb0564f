/*
 * Entity message that carries a drone reload duration in milliseconds.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

class DroneReloadMessage(
        val durationMillis: Int
) : EntityMessage
