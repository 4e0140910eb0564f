/*
 * Payload-free singleton entity message; all senders share one object.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

object WeaponEnabledMessage : EntityMessage
