/*
 * Holds the ricochet weapon's settings as mutable fields that all default to zero. The model base
 * registers a codec for this type as the model's constructor data.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

class RicochetCC(
	var energyCapacity: Float = 0.0f,
	var energyPerShot: Float = 0.0f,
	var energyRechargeSpeed: Float = 0.0f,
	var maxRicochetCount: Int = 0,
	var shellRadius: Float = 0.0f,
	var shellSpeed: Float = 0.0f,
	var shotDistance: Float = 0.0f
) {
	/**
	 * With every default, the result reads "RicochetCC [energyCapacity = 0.0 … shotDistance = 0.0
	 * ]". Each field is followed by one space, so a space also comes before the closing bracket.
	 */
	override fun toString(): String {
		var result: String = "RicochetCC [";
		result += "energyCapacity = " + energyCapacity + " ";
		result += "energyPerShot = " + energyPerShot + " ";
		result += "energyRechargeSpeed = " + energyRechargeSpeed + " ";
		result += "maxRicochetCount = " + maxRicochetCount + " ";
		result += "shellRadius = " + shellRadius + " ";
		result += "shellSpeed = " + shellSpeed + " ";
		result += "shotDistance = " + shotDistance + " ";
		result += "]";
		return result;
	}
}
