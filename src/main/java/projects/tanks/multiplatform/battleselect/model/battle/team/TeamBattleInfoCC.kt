/*
 * Holds the scores and member lists of both teams in a team battle. TeamBattleInfoModelBase
 * registers a constructor codec for this class, so this initial state arrives decoded.
 */
package projects.tanks.multiplatform.battleselect.model.battle.team

import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser

class TeamBattleInfoCC {
    var scoreTeamA: Int = 0

    var scoreTeamB: Int = 0

    /**
     * Both lists are lateinit, so after the no-argument constructor they must be assigned before
     * use. Reading them earlier, including through toString, throws.
     */
    lateinit var usersTeamA: List<BattleInfoUser>

    lateinit var usersTeamB: List<BattleInfoUser>

    constructor()

    constructor(scoreTeamA: Int, scoreTeamB: Int, usersTeamA: List<BattleInfoUser>, usersTeamB: List<BattleInfoUser>) {
        this.scoreTeamA = scoreTeamA
        this.scoreTeamB = scoreTeamB
        this.usersTeamA = usersTeamA
        this.usersTeamB = usersTeamB
    }

    override fun toString(): String {
        var result = "TeamBattleInfoCC ["
        result += "scoreTeamA = " + scoreTeamA + " "
        result += "scoreTeamB = " + scoreTeamB + " "
        result += "usersTeamA = " + usersTeamA + " "
        result += "usersTeamB = " + usersTeamB + " "
        result += "]"
        return result
    }

}
