/*
 * Constructor data for the purchase notifier model, holding a list of battle pass flavors.
 */
package projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

class BattlePassPurchaseNotifierCC {
	lateinit var battlePasses: List<BattlePassFlavorEnum>

	constructor()

	constructor(battlePasses: List<BattlePassFlavorEnum>) {
		this.battlePasses = battlePasses
	}

	/**
	 * Throws if battlePasses was never assigned, as after the no-argument constructor; an empty
	 * list gives "BattlePassPurchaseNotifierCC [battlePasses = [] ]".
	 */
	override fun toString(): String {
		var result = "BattlePassPurchaseNotifierCC ["
		result += "battlePasses"
		result += " = "
		result += battlePasses
		result += " "
		result += "]"
		return result
	}

}
