/*
 * Message that makes WeaponTrigger report not pulled until EnableWeaponTrigger arrives.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.EntityMessage

object DisableWeaponTrigger: EntityMessage
