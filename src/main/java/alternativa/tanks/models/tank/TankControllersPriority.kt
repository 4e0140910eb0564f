/*
 * Priority constants for tank controllers in physics and post-physics phases; values repeat across
 * phases, and chassis control holds the lowest.
 */
package alternativa.tanks.models.tank

object TankControllersPriority {
	const val PHYSICS_TANK_COMPONENT = 0
	const val PHYSICS_SOARING_CHECKER = 1
	const val PHYSICS_CHASSIS = -1
	const val CONTROL_CHASSIS = -2

	const val POST_PHYSICS_TANK_COMPONENT = -1
	const val POST_PHYSICS_SOARING_CHECKER = -2
	const val POST_PHYSICS_CHASSIS_SERVER_INTERFACE = 0
	const val POST_PHYSICS_TURRET_SERVER_INTERFACE = 1
}
