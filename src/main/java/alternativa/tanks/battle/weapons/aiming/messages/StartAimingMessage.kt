/*
 * Entity message with no fields; its object declaration makes it a singleton.
 */
package alternativa.tanks.battle.weapons.aiming.messages

import alternativa.tanks.entity.EntityMessage

object StartAimingMessage : EntityMessage
