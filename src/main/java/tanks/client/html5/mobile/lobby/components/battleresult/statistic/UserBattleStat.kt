/*
 * An immutable record of one player's figures from a battle; friend and hasPremium default to
 * false and level to 0 when the caller leaves them out.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.statistic

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

data class UserBattleStat(
        val id: Long,
        val uid: String,
        val team: BattleTeam,
        val tankParts: String,
        val gearScore: Int,
        val score: Int,
        val deaths: Int,
        val kills: Int,
        val crystals: Int,
        val stars: Int,
        val friend: Boolean = false,
        val rank: Int,
        val hasPremium: Boolean = false,
        val level: Int = 0
)
