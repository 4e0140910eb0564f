/*
 * Pairs a tank entity with a hit position for stream target updates.
 */
package alternativa.tanks.models.weapons.stream

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

class TargetHitPosition(
        val tank: BattleEntity,
        val hitPosition: Vector3
)
