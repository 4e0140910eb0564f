/*
 * Ranks players and decides battle outcomes from end-of-battle statistics. Only players with a
 * reward entry count toward place and top checks. Ties on level, score, kills and deaths favour
 * the current user, then fall back to uid order.
 */
package tanks.client.html5.mobile.lobby.components.battleresult

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import tanks.client.html5.mobile.lobby.components.battleresult.statistic.UserBattleStat
import tanks.client.lobby.redux.battle.statistics.inverse
import tanks.client.lobby.redux.user.User

/**
 * Gives a 1-based place; if the current user has no reward entry, indexOfFirst returns -1, so the
 * result is 0.
 */
fun getBattlePlace(usersInCurrentUserTeam: List<UserStat>, rewards: List<UserReward>, uids: Map<Long, String>, currentUser: Long) = usersInCurrentUserTeam
        .filter(isUserPlayingToEndBattle(rewards))
        .sortedWith(usersStatComparator(currentUser, uids))
        .indexOfFirst { it.user == currentUser }
        .plus(1)

/**
 * Negated keys sort descending, and a user missing from level counts as level 0. With equal score
 * and kills, fewer deaths ranks higher.
 */
fun usersStatComparator(currentUser: Long, uids: Map<Long, String>, level: Map<Long, Int> = mapOf()) = compareBy<UserStat>(
        { -(level[it.user] ?: 0) },
        { -it.score },
        { -it.kills },
        { it.deaths },
        { it.user != currentUser },
        { uids[it.user] }
)

fun usersBattleStatComparator(currentUserId: Long, level: Map<Long, Int> = mapOf()) = compareBy<UserBattleStat>(
        { -(level[it.id] ?: 0) },
        { -it.score },
        { -it.kills },
        { it.deaths },
        { it.id != currentUserId },
        { it.uid }
)

/**
 * getValue throws if the user has no team or either team has no score entry.
 */
fun getTeamBattleResult(currentUser: User, teams: Map<Long, BattleTeam>, score: Map<BattleTeam, Int>): TeamBattleResult {
    val currentUserTeam = teams.getValue(currentUser.id)
    val currentTeamScore = score.getValue(currentUserTeam)
    val otherTeamScore = score.getValue(currentUserTeam.inverse())

    return when {
        currentTeamScore == otherTeamScore -> TeamBattleResult.DRAW
        currentTeamScore > otherTeamScore -> TeamBattleResult.WIN
        else -> TeamBattleResult.DEFEAT
    }
}

/**
 * The reward id list is rebuilt on every call of the returned predicate.
 */
fun isUserPlayingToEndBattle(rewards: List<UserReward>): (UserStat) -> Boolean = { userStat -> rewards.map { it.userId }.contains(userStat.user) }

fun isTop(usersInCurrentUserTeam: List<UserStat>, rewards: List<UserReward>, currentUser: Long, field: (UserStat) -> Long): Boolean {
    val top = usersInCurrentUserTeam
        .filter (isUserPlayingToEndBattle(rewards))
        .maxByOrNull { field(it) }
    // first throws if the current user is not in the list, even when the user is missing from
    // rewards.
    val you = usersInCurrentUserTeam.first { it.user == currentUser }
    // Compares values, so every player tied with the maximum is top.
    return top != null && field(you) == field(top)
}

/**
 * Returns 0 when either count is zero, so 5 kills and 0 deaths gives 0, while 6 kills and 4 deaths
 * gives 1.5.
 */
fun calculateKd(kills: Short, deaths: Short) = if (deaths == 0.toShort() || kills == 0.toShort()) 0f else kills / deaths.toFloat()
