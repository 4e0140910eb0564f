package alternativa.tanks.battle.weapons.laserpointer.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Message to disable laser target.
 */
object LaserOffMessage : EntityMessage
