/*
 * Entity message with no payload, shared as one singleton instance.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

object SelfDestructMessage : EntityMessage
