/*
 * Message that lets WeaponTrigger report pulls again after DisableWeaponTrigger.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.EntityMessage

object EnableWeaponTrigger:EntityMessage
