/*
 * Enumerates the stat kinds that a RelativeProperty pairs with an integer value.
 */
package projects.tanks.multiplatform.garage.models.item.relativeproperties

enum class RelativeProperties {
	ARMOR,
	SPEED,
	HANDLING,
	MASS,
	SIZE,
	BURST_DAMAGE,
	DPS,
	FIRE_RATE,
	RANGE,
	COMPLEXITY
}
