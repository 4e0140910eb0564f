/*
 * Angle range one target tank covers as seen from the gun, with its distance to the sphere surface
 * and the tank entity itself.
 */
package alternativa.tanks.models.weapons.targeting.direction.sector

import alternativa.client.util.StringUtil
import alternativa.tanks.entity.BattleEntity

class TargetingSector(
	val startAngle: Float,
	val endAngle: Float,
	val distance: Float,
	val target: BattleEntity
) {
	override fun toString(): String {
		return StringUtil.substitute("[{0}, {1}], distance={2}, user={3}", startAngle.toString(), endAngle.toString(), distance.toString(), target.toString())
	}
}
