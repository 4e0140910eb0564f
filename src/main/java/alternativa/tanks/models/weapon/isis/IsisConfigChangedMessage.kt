/*
 * Entity message that IsisModel.reconfigureWeapon sends to the weapon's entity, carrying new
 * discharge speeds and a radius already converted to client scale.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.tanks.entity.EntityMessage

class IsisConfigChangedMessage(val dischargeDamageSpeed: Float,
                               val dischargeHealingSpeed: Float,
                               val dischargeIdleSpeed: Float,
                               val radius: Float) : EntityMessage
