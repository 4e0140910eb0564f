/*
 * Entity message carrying a new discharge speed, already scaled by 0.001 by its sender.
 */
package alternativa.tanks.models.weapon.streamweapon

import alternativa.tanks.entity.EntityMessage

class ReconfigureStreamWeaponMessage(val dischargeSpeed: Float) : EntityMessage
