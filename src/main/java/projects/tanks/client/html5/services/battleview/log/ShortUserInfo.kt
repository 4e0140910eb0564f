/*
 * Immutable value class bundling a player's identity, rank, team and moderation flags, with
 * equality and copying generated from all six properties.
 */
package projects.tanks.client.html5.services.battleview.log

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

data class ShortUserInfo(
    val userId: Long,
    val uid: String,
    val rank: Int,
    val suspicious: Boolean,
    val teamType: BattleTeam,
    val chatModeratorLevel: ChatModeratorLevel
)
