package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Message sent to players to stop weapon sound and draw effect.
 */
object StopFireMessage : EntityMessage
