/*
 * Contract for one battle bonus, addressed by bonusId: spawned, then trigger-enabled, picked up or
 * removed.
 */
package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.physics.Body

interface Bonus {

	val bonusId: Long

	fun spawn(spawnPosition: Vector3,
			lifeTime: Int,
			fallSpeed: Float,
			collisionCallback: (Bonus, Body) -> Unit,
			forceSpawnOnGround: Boolean)


	fun enableTrigger()

	fun pickup()

	fun remove()
}
