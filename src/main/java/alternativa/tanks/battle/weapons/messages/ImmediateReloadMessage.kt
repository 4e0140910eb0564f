/*
 * Payload-free singleton message; every send uses this same object.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

object ImmediateReloadMessage : EntityMessage
