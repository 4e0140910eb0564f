/*
 * A singleton message with no data; every use shares this one instance.
 */
package alternativa.tanks.battle.weapons.types.smoky.messages

import alternativa.tanks.entity.EntityMessage

object CriticalHitMessage : EntityMessage
