/*
 * Carries one coin amount, zero by default, in the form the coin package model registers its codec
 * for.
 */
package projects.tanks.multiplatform.panel.model.shop.coin.coinpackage

class CoinPackageCC {

	
	var amount : Int = 0
	
	constructor(){}
	constructor(amount : Int){
		 this.amount = amount
	}
	
	override fun toString() : String {
		var s = "CoinPackageCC ["
		s += "amount = " + this.amount + " "
		return s + "]"
	}

}
