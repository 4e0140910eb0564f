/*
 * Entity message that carries one flag, isReady, for drone readiness.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.EntityMessage

class DroneReadinessMessage(
        val isReady: Boolean
) : EntityMessage
