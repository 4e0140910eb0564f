/*
 * Entity message that carries what is needed to set up a mine: its position, the mine and user
 * ids, and its starting MineState.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.battle.battlefield.mine.MineState

class InitMineMessage(
        val position: Vector3,
        val mineId: Long,
        val userId: Long,
        val state: MineState
) : EntityMessage
