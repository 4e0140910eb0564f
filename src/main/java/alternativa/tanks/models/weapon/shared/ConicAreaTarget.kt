/*
 * Holds one target found by the conic sweep: its entity, its distance past the barrel end and its
 * nearest hit point.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity

class ConicAreaTarget(val targetEntity: BattleEntity, val distance: Float, val hitPoint: Vector3) {
    override fun toString(): String = "ConicAreaTarget(targetEntityId=${targetEntity.id}, distance=$distance, hitPoint=$hitPoint)"
}
