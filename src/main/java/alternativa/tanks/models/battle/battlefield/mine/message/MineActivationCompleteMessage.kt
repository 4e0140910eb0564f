/*
 * Singleton entity message signalling that a mine's activation has finished; it carries no data.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage

object MineActivationCompleteMessage : EntityMessage
