/*
 * Carries the two mutable values, count and hideIfCountEqualZero, that CountableItemModelBase
 * registers a constructor codec for; toString prints both.
 */
package projects.tanks.multiplatform.garage.models.item.countable

class CountableItemCC(
	@JvmField
	var count: Int = 0,
	@JvmField
	var hideIfCountEqualZero: Boolean = false) {

	override fun toString(): String {
		var result = "CountableItemCC ["
		result += "count = ${this.count} "
		result += "hideIfCountEqualZero = ${this.hideIfCountEqualZero} "
		result += "]"
		return result
	}

}
