/*
 * Data the ultimate model is built with: a charge rate in percent per second plus charged and
 * enabled flags, printed by toString.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common

class UltimateCC(
	var chargePercentPerSecond: Float = 0.0f,
	var charged: Boolean = false,
	var enabled: Boolean = false
) {
	override fun toString(): String {
		var string = "UltimateCC ["
		string += "chargePercentPerSecond = ${chargePercentPerSecond} "
		string += "charged = ${charged} "
		string += "enabled = ${enabled} "
		return "$string]"
	}
}
