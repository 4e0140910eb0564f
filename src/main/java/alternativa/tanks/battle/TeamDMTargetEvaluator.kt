/*
 * Target evaluation that needs to know the local player's team.
 */
package alternativa.tanks.battle

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

interface TeamDMTargetEvaluator {

    fun setLocalTeamType(teamType: BattleTeam)
}
