/*
 * Holds the statistics state for a team battle: one score and one list of UserInfo for each of
 * teams A and B. The no-argument constructor leaves both lists unassigned.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.team

import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

open class StatisticsTeamCC() {

    var scoreTeamA: Int = 0
    var scoreTeamB: Int = 0
    /**
     * Reading either list, including through toString, before it is assigned throws
     * UninitializedPropertyAccessException. Only the four-argument constructor or a direct
     * assignment sets them.
     */
    lateinit var usersInfoTeamA: List<UserInfo>
    lateinit var usersInfoTeamB: List<UserInfo>

    constructor(scoreTeamA: Int, scoreTeamB: Int, usersInfoTeamA: List<UserInfo>, usersInfoTeamB: List<UserInfo>) : this() {
        this.scoreTeamA = scoreTeamA
        this.scoreTeamB = scoreTeamB
        this.usersInfoTeamA = usersInfoTeamA
        this.usersInfoTeamB = usersInfoTeamB
    }

    override fun toString(): String {
        return "StatisticsTeamCC " + "[" + "scoreTeamA = " + scoreTeamA + " " + "scoreTeamB = " + scoreTeamB + " " + "usersInfoTeamA = " + usersInfoTeamA + " " + "usersInfoTeamB = " + usersInfoTeamB + " " + "]"
    }
}
