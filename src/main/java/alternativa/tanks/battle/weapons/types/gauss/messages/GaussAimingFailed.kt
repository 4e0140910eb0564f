/*
 * Stateless singleton entity message with no payload, shared by every send.
 */
package alternativa.tanks.battle.weapons.types.gauss.messages

import alternativa.tanks.entity.EntityMessage

object GaussAimingFailed: EntityMessage
