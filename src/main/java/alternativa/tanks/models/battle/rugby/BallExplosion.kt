/*
 * Creates ball explosion effects at a position, behind a switch that can be toggled.
 */
package alternativa.tanks.models.battle.rugby

import alternativa.math.Vector3

interface BallExplosion {
	fun createExplosionEffect(position: Vector3)

	var enabled: Boolean
}
