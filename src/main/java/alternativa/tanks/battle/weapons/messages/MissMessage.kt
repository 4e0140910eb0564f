package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Message to simulate a missed shot.
 */
object MissMessage : EntityMessage
