/*
 * Holds the vertical offset of the zone's center and its radius, both 0f until set.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity

open class FacilitySphericalZoneCC() {
var centerOffsetZ : Float = 0f
var radius : Float = 0f
	constructor(
			centerOffsetZ : Float,
			radius : Float
	) : this() {
		this.centerOffsetZ = centerOffsetZ
		this.radius = radius
	}
	/**
	 * For example, centerOffsetZ 1.5 and radius 3.0 print as "FacilitySphericalZoneCC
	 * [centerOffsetZ = 1.5 radius = 3.0 ]".
	 */
	override fun toString() : String = "FacilitySphericalZoneCC [" + "centerOffsetZ = " + centerOffsetZ + " " + "radius = " + radius + " " + "]"
}
