/*
 * One purchasable protection slot, with a name, a price and a slot number. After the no-argument
 * constructor, name and price are lateinit, so toString throws until both are assigned.
 */
package projects.tanks.multiplatform.garage.models.protectionslots

class ProtectionSlot() {
	public constructor(name: String, price: AmountWithGameCurrency, slot: Int): this() {
		this.name = name
		this.price = price
		this.slot = slot
	}

	public lateinit var name: String
	public lateinit var price: AmountWithGameCurrency
	public var slot: Int = 0

	override public fun toString(): String {
		var res = "ProtectionSlot ["
		res += "name = " + name + " "
		res += "price = " + price + " "
		res += "slot = " + slot + " "
		return res + "]"
	}
}
