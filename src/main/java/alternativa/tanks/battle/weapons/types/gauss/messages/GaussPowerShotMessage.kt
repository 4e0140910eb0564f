/*
 * Entity message carrying a target entity and one lock point, given both in local and in global
 * coordinates.
 */
package alternativa.tanks.battle.weapons.types.gauss.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class GaussPowerShotMessage(
    val target: BattleEntity,
    val localLockPoint: Vector3,
    val globalLockPoint: Vector3
) : EntityMessage
