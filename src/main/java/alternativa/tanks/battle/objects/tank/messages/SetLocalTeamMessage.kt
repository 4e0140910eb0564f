/*
 * Entity message carrying a BattleTeam that is fixed at construction.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class SetLocalTeamMessage(val team: BattleTeam) : EntityMessage
