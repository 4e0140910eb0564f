package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Message sent to players to play weapon refire sound and draw effect.
 */
object IdleFireMessage : EntityMessage
