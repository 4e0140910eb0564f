/*
 * Entity message that carries only the numeric id of a bonus.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.entity.EntityMessage

class EnableBonusTriggerMessage(val bonusId: Long) : EntityMessage
