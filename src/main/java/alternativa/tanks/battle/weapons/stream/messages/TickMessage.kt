/*
 * Entity message with no data, as one shared singleton instance.
 */
package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.entity.EntityMessage

object TickMessage : EntityMessage
