/*
 * Holds group user ids and a hasGroups flag. After the no-arg constructor, groupUserIds is unset,
 * so reading it or calling toString throws until it is assigned.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.group

class MatchmakingGroupInfoCC {
	constructor() {
	}

	constructor(groupUserIds: List<Long>, hasGroups: Boolean) {
		this.groupUserIds = groupUserIds
		this.hasGroups = hasGroups
	}
	lateinit var groupUserIds: List<Long> 
	var hasGroups: Boolean = false 
	override fun toString(): String {
		return "MatchmakingGroupInfoCC [groupUserIds = " + 
		groupUserIds + " " +
		"hasGroups = " + 
		hasGroups + " " +
		"]"
	}
}
