/*
 * Singleton entity message with no payload; listeners match it by its class.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.entity.EntityMessage

object DisableWeaponMessage : EntityMessage
