/*
 * Declares a payload-free entity message as a singleton object, so every send shares one instance.
 */
package alternativa.tanks.battle.weapons.types.railgun.messages

import alternativa.tanks.entity.EntityMessage

object RailgunChargeMessage : EntityMessage
