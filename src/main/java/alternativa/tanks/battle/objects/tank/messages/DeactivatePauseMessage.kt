/*
 * Singleton entity message with no fields; every send shares one instance.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object DeactivatePauseMessage : EntityMessage
