/*
 * Stateless singleton marker implementing EntityMessage; it carries no data of its own.
 */
package alternativa.tanks.battle.weapons.types.bonk.messages

import alternativa.tanks.entity.EntityMessage

object BonkChargingMessage : EntityMessage
