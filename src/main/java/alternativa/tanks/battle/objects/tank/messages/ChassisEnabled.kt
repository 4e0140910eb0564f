package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Stateless singleton EntityMessage; all senders pass the same object.
 */
object ChassisEnabled : EntityMessage
