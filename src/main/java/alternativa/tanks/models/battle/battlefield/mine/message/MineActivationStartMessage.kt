/*
 * Entity message with no data that marks the start of a mine's activation; because it is a class,
 * each use creates a new instance.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage

class MineActivationStartMessage : EntityMessage
