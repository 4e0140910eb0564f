/*
 * Entity message that deactivates a mine, with an option to skip the deactivation sound.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage

class DeactivateMineMessage(
        val withoutSound: Boolean = false
) : EntityMessage
