package alternativa.tanks.models.battle

import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

/**
 * Common interface for any game mode which has some boss.
 */
interface GameModeWithBoss {

    /**
     * @return the boss entity for the given team, or null if there is none.
     */
    fun getBoss(team: BattleTeam = BattleTeam.NONE): BattleEntity?
    fun localUserIsBoss(): Boolean
}
