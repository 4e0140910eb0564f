/*
 * Kinds of target a TeslaTarget can be: a tank or a globe lightning.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

enum class TeslaTargetType {
	TANK,
	GLOBE_LIGHTNING;
}
