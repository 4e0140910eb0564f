/*
 * Carries four Int fields, each defaulting to 0, as the constructor data that
 * DelayMountCategoryModelBase registers a codec for.
 */
package projects.tanks.multiplatform.garage.models.item.delaymount

class DelayMountCategoryCC(
	@JvmField
	var delayMountArmorInSec: Int = 0,
	@JvmField
	var delayMountDroneInSec: Int = 0,
	@JvmField
	var delayMountResistanceInSec: Int = 0,
	@JvmField
	var delayMountWeaponInSec: Int = 0) {

	/**
	 * Fields print in declaration order, each followed by a space, so the output ends with " ]".
	 */
	override fun toString(): String {
		var result = "DelayMountCategoryCC ["
		result += "delayMountArmorInSec = ${this.delayMountArmorInSec} "
		result += "delayMountDroneInSec = ${this.delayMountDroneInSec} "
		result += "delayMountResistanceInSec = ${this.delayMountResistanceInSec} "
		result += "delayMountWeaponInSec = ${this.delayMountWeaponInSec} "
		result += "]"
		return result
	}

}
