/*
 * An entity message that carries the id of a taken bonus.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.entity.EntityMessage

class BonusTakenMessage(val bonusId: Long) : EntityMessage
