/*
 * Entity message for installing a mine, carrying the BattleTeam that the mine belongs to.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class InstallMineMessage(val mineTeam: BattleTeam) : EntityMessage
