/*
 * Entity message carrying a new integer amount for nuclear recharge.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class NuclearRechargeAmountChanged(val amount: Int) : EntityMessage
