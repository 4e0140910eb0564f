package alternativa.tanks.battle.weapons.types.isis.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

/**
 * State automat notifies current target position for sending information to connected clients.
 */
class UpdateTargetMessage(
        val target: BattleEntity,
        val localHitPoint: Vector3
) : EntityMessage
