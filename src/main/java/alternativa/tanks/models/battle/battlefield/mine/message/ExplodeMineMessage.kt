/*
 * Entity message for a mine explosion, carrying the target id and the dummy flag.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage

class ExplodeMineMessage(
        val targetId: Long,
        val dummy: Boolean
) : EntityMessage
