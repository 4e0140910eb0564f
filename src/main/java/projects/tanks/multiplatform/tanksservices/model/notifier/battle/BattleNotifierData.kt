/*
 * Notifier record that pairs the inherited user id with battle info. Its toString nests the
 * parent's text inside its own brackets.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.battle

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

open class BattleNotifierData() : AbstractNotifier() {

	/**
	 * The no-argument constructor leaves this unset, and toString throws until it is assigned.
	 */
	lateinit var battleData : BattleInfoData

	constructor(battleData : BattleInfoData) : this() {
		this.battleData = battleData
	}

	override fun toString(): String {
		var returnString : String = "BattleNotifierData ["
		returnString += "battleData = " + battleData + " "
		returnString += super.toString()
		returnString += "]";
		return returnString
	}
}
