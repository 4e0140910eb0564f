package alternativa.tanks.models.teamlight

import tanks.client.lobby.redux.battle.hud.TeamRelation

/**
 * The lights of one battle mode: the enemy (red) team's, the ally (green) team's, the neutral one,
 * and the attenuation they share.
 */
class ModeLight(
    val redTeamLight: TeamLightColor,
    val greenTeamLight: TeamLightColor,
    val neutralTeamLight: TeamLightColor,
    val attenuationBegin: Float,
    val attenuationEnd: Float
) {
    fun getLightForTeamRelation(relation: TeamRelation): TeamLightColor = when (relation) {
        TeamRelation.ALLY -> greenTeamLight
        TeamRelation.ENEMY -> redTeamLight
    }

    @JvmName("neutralTeamLightColor")
    fun getNeutralTeamLight(): TeamLightColor = neutralTeamLight
}
