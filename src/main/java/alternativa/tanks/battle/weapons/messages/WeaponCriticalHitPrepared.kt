/*
 * Entity message carrying one boolean value fixed at construction.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class WeaponCriticalHitPrepared(val value: Boolean) : EntityMessage
