/*
 * Constructor data for the protection-slots model: the list of slot prices and a count of unlocked
 * slots, which defaults to 0 with prices left unset.
 */
package projects.tanks.multiplatform.garage.models.protectionslots

class ProtectionSlotsCC() {
	public constructor(prices: List<ProtectionSlot>, unlockedSlots: Int): this() {
		this.prices = prices
		this.unlockedSlots = unlockedSlots
	}

	public lateinit var prices: List<ProtectionSlot>
	public var unlockedSlots: Int = 0

	override public fun toString(): String {
		var res = "ProtectionSlotsCC ["
		res += "prices = " + prices + " "
		res += "unlockedSlots = " + unlockedSlots + " "
		return res + "]"
	}
}
