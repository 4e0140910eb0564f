/*
 * Field-free singleton entity message, one instance for every sender.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

object QueueForStateCorrectionMessage : EntityMessage
