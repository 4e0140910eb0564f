/*
 * Carries one per-round flag, reArmorEnabled, which defaults to false and has a bracketed string
 * form.
 */
package projects.tanks.multiplatform.battleservice

open class BattleRoundParameters {
	var reArmorEnabled:Boolean
	constructor() {
 		this.reArmorEnabled = false 
	}
	constructor(reArmorEnabled:Boolean) {
		this.reArmorEnabled = reArmorEnabled
	}
	override fun toString(): String {
		var res = "BattleRoundParameters [";
		res += "reArmorEnabled = " + reArmorEnabled + " ";
		res += "]"
		return res;
	}
}
