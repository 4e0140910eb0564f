/*
 * Pairs a matchmaking mode with a rank; with the no-argument constructor the mode stays unset, so
 * reading it or calling toString before assigning it throws.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.modes

import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class MatchmakingModeRank() {
	lateinit var matchmakingMode: MatchmakingMode
	var rank: Int = 0
	constructor(matchmakingMode: MatchmakingMode, rank: Int) : this()
	 {
		this.matchmakingMode = matchmakingMode
		this.rank = rank
	}
	override fun toString(): String {
		var res = "MatchmakingModeRank ["
		res += "matchmakingMode = " + matchmakingMode + " "
		res += "rank = " + rank + " "
		res += "]"
		return res
	}
}
