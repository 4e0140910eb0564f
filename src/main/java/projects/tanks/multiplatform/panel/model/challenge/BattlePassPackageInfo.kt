/*
 * One battle pass package entry in the challenge constructor data, pairing a package id with its
 * flavor.
 */
package projects.tanks.multiplatform.panel.model.challenge

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

class BattlePassPackageInfo {
	var battlePassPackageId: Long = 0L
	lateinit var battlePassFlavor: BattlePassFlavorEnum

	constructor()

	constructor(battlePassFlavor: BattlePassFlavorEnum, battlePassPackageId: Long) {
		this.battlePassFlavor = battlePassFlavor
		this.battlePassPackageId = battlePassPackageId
	}

	/**
	 * Throws if battlePassFlavor is unset; the package id defaults to 0, so the text then ends
	 * "battlePassPackageId = 0 ]".
	 */
	override fun toString(): String {
		var result = "BattlePassPackageInfo ["
		result += "battlePassFlavor"
		result += " = "
		result += battlePassFlavor
		result += " "
		result += "battlePassPackageId"
		result += " = "
		result += battlePassPackageId
		result += " "
		result += "]"
		return result
	}

}
