package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение отсылаемое, когда изменилось управление танком.
 */
object ChassisControlHasChanged : EntityMessage
