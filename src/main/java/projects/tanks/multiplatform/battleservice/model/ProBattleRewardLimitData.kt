/*
 * Groups two pairs of integer counters, a limit and a value for crystal funds and for XP funds.
 * All four default to zero and print on one line.
 */
package projects.tanks.multiplatform.battleservice.model

open class ProBattleRewardLimitData {
	var crystalFundLimit:Int
	var crystalFundValue:Int
	var xpFundLimit:Int
	var xpFundValue:Int
	constructor() {
		this.crystalFundLimit = 0
		this.crystalFundValue = 0
		this.xpFundLimit = 0
 		this.xpFundValue = 0 
	}
	/**
	 * Arguments go straight into the fields with no check, so a value above its limit or a
	 * negative number is stored as given.
	 */
	constructor(crystalFundLimit:Int, crystalFundValue:Int, xpFundLimit:Int, xpFundValue:Int) {
		this.crystalFundLimit = crystalFundLimit
		this.crystalFundValue = crystalFundValue
		this.xpFundLimit = xpFundLimit
		this.xpFundValue = xpFundValue
	}
	override fun toString(): String {
		var res = "ProBattleRewardLimitData [";
		res += "crystalFundLimit = " + crystalFundLimit + " ";
		res += "crystalFundValue = " + crystalFundValue + " ";
		res += "xpFundLimit = " + xpFundLimit + " ";
		res += "xpFundValue = " + xpFundValue + " ";
		res += "]"
		return res;
	}
}
