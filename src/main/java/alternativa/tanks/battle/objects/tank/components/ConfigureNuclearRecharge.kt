/*
 * Entity message that carries a maximum charge percent as an Int.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage

class ConfigureNuclearRecharge(val maximumChargePercent: Int) : EntityMessage
