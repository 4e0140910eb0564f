package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Singleton entity message with no state, shared by every sender.
 */
object ChassisDisabled : EntityMessage
