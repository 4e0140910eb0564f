/*
 * A stateless singleton entity message; it carries no data, so receivers react to its identity
 * alone.
 */
package alternativa.tanks.battle.events

import alternativa.tanks.entity.EntityMessage

object BattleRestartMessage : EntityMessage
