/*
 * Holds the user list decoded as this model's constructor data; the no-argument constructor leaves
 * users unassigned.
 */
package projects.tanks.multiplatform.battleselect.model.battle.dm

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

class BattleDMInfoCC() {
	/**
	 * Reading users before assignment throws, and toString reads it.
	 */
	lateinit var users:kotlin.collections.List<BattleInfoUser>

	constructor(users: kotlin.collections.List<BattleInfoUser>) : this() {
		this.users = users
	}

	override fun toString() : String {
		return "BattleDMInfoCC [users = " + users + " ]"
	}
}
