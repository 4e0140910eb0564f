/*
 * Price value pairing an integer amount with a game currency. The no-argument constructor leaves
 * currency unset, and since it is lateinit, reading it or calling toString before assigning it
 * throws.
 */
package projects.tanks.multiplatform.garage.models.protectionslots

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum

class AmountWithGameCurrency() {
	public constructor(amount: Int, currency: GameCurrencyEnum): this() {
		this.amount = amount
		this.currency = currency
	}

	public var amount: Int = 0
	public lateinit var currency: GameCurrencyEnum

	override public fun toString(): String {
		var res = "AmountWithGameCurrency ["
		res += "amount = " + amount + " "
		res += "currency = " + currency + " "
		return res + "]"
	}
}
