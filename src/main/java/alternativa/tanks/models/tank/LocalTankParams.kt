/*
 * Holds the local tank's team globally, starting as BattleTeam.NONE.
 */
package alternativa.tanks.models.tank

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

object LocalTankParams {
    var teamType = BattleTeam.NONE
}
