/*
 * Shared sizes and angles for bonus boxes, parachutes and cords; angles are in radians.
 */
package alternativa.tanks.bonuses

import kotlin.math.cos

object BonusConst {
	const val BONUS_HALF_SIZE = 75f
	const val ANGULAR_SPEED_Z = 0.1f
	/**
	 * Cosine of one degree, about 0.99985.
	 */
	val COS_ONE_DEGREE = cos(1 * ONE_DEG_IN_RAD)
	const val CORDS_HEIGHT = 700f
	const val CORDS_RADIUS = 205f
	const val CORDS_ROTATION_ANGLE = 45 * ONE_DEG_IN_RAD
	const val PARACHUTE_OFFSET_Z = 85f
	const val CORDS_AMOUNT = 4
}
