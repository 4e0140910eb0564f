package alternativa.tanks.battle.weapons.laserpointer.components

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.IEntityComponent

/**
 * Component of laser pointer sight of the local tank.
 */
interface LocalLaserPointer : IEntityComponent {

	/**
	 * Tank currently in sight, or null when there is none. In that case the dispatcher sends only
	 * the vertical direction.
	 */
	val target: BattleEntity?

	/**
	 * Indicates that the laser is directed from a tank.
	 */
	val enabled: Boolean

	/**
	 * Vertical direction of the ray specified as the sine of the angle between the ground plane and the ray.
	 */
	val directionUp: Float

	/**
	 * Hit point coordinates describing the target tank in the target local coordinates.
	 */
	val targetLocalHitPoint: Vector3
}
