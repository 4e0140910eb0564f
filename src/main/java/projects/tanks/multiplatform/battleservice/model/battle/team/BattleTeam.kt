/*
 * Names the two battle teams, plus NONE for no team.
 */
package projects.tanks.multiplatform.battleservice.model.battle.team

enum class BattleTeam {
    TEAM_A,
    TEAM_B,
    NONE
}
