package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Singleton entity message with no payload; all uses share this instance.
 */
object SuperchargeDeactivatedMessage : EntityMessage
