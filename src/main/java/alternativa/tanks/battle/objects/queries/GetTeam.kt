/*
 * Singleton query message for an entity's team; one shared instance serves every request.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.entity.EntityMessage

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

object GetTeam : EntityMessage {
    /**
     * Nothing resets this between sends, so an unanswered query returns the team left by the
     * previous one.
     */
    var team = BattleTeam.NONE
}
