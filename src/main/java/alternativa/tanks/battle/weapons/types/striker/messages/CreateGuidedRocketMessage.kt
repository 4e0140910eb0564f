/*
 * Carries the data to create a guided rocket: shell id, barrel index, direction, target entity and
 * localLockPoint; target is mutable.
 */
package alternativa.tanks.battle.weapons.types.striker.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class CreateGuidedRocketMessage(
        val shellId: Int,
        val barrelIndex: Byte,
        val direction: Vector3,
        var target: BattleEntity,
        val localLockPoint: Vector3) : EntityMessage
