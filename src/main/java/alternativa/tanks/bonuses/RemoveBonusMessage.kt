/*
 * Entity message carrying the id of the bonus to remove.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.entity.EntityMessage

class RemoveBonusMessage(val bonusId: Long) : EntityMessage
