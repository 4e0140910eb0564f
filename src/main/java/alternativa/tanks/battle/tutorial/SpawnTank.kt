/*
 * Entity message naming a tank, its spawn position and a rotation that defaults to zero.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class SpawnTank(
        val tank: BattleEntity,
        val position: Vector3,
        val rotation: Float = 0f
) : EntityMessage
