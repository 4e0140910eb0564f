/*
 * Entity message that describes one bonus spawn, with its position, age and fall speed; it spawns
 * on the ground only when asked.
 */
package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

class SpawnBonusMessage(
        val bonusObjectId: Long,
        val bonusId: Long,
        val data: BattleBonusData,
        val spawnPosition: Vector3,
        val bonusAgeMillis: Int,
        val fallSpeed: Float,
        val forceSpawnOnGround: Boolean = false
) : EntityMessage
