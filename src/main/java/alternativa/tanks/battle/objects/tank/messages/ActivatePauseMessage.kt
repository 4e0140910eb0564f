/*
 * Stateless singleton entity message with no fields, shared by every sender.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object ActivatePauseMessage : EntityMessage
