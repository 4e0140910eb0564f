/*
 * Carries a coin count, which stays zero unless set through the second constructor or by
 * assignment.
 */
package projects.tanks.multiplatform.panel.model.coin

class CoinInfoCC {
	
	var coins: Int = 0
	
	constructor() {
	}
	constructor(coins: Int) {
		this.coins = coins
	}
	
	override fun toString(): String {
		return "CoinInfoCC [coins = ${coins} " + "]"
	}
}
