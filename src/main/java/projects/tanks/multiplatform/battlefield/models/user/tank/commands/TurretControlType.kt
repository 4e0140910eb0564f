/*
 * Lists the three ways a TurretStateCommand can express turret control.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank.commands

enum class TurretControlType {
	ROTATION_DIRECTION,
	TARGET_ANGLE_LOCAL,
	TARGET_ANGLE_WORLD,
	;
}
