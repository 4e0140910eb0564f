package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Message sent to users to draw number of shots/healings/etc.
 */
object TickMessage : EntityMessage
