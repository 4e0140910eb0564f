/*
 * Declares a singleton entity message with no data, so one shared instance is used for every send.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.tanks.entity.EntityMessage

object InterruptSalvoMessage : EntityMessage
