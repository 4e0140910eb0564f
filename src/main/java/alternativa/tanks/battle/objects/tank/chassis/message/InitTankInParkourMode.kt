package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение об инициализации танка в режиме паркура.
 */
object InitTankInParkourMode : EntityMessage {
}
