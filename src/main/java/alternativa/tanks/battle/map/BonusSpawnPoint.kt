/*
 * Data record of a bonus type's spawn position and rotation plus its listed battle modes; equality
 * and hashing compare all four fields.
 */
package alternativa.tanks.battle.map

import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import projects.tanks.multiplatform.battleservice.BattleMode

data class BonusSpawnPoint(
    val type: BonusesType,
    val position: Vector3,
    val rotation: Vector3,
    val gameModes: List<BattleMode>
)
