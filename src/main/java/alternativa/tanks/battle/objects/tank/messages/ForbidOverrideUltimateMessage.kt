/*
 * Stateless singleton entity message; only the object's identity is carried.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object ForbidOverrideUltimateMessage : EntityMessage
