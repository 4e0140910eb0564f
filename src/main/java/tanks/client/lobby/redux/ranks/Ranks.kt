package tanks.client.lobby.redux.ranks

import alternativa.ServiceDelegate

import com.minofen.redux.Store

import tanks.client.lobby.redux.TOState

val store: Store<TOState> by ServiceDelegate(Store::class, null)

/**
 * rankIndex is 1-based and must be at least 1. E.g. 3 names, rankIndex 5 gives "<third name> 3".
 */
fun getRankName(rankIndex: Int, rankNames: List<String> = store.state.user.rankNames): String {
    return when {
        // No names loaded yet yields an empty string.
        rankNames.isEmpty() -> ""
        // Ranks past the named ones reuse the last name with a number appended
        rankIndex > rankNames.size -> "${rankNames[rankNames.size - 1]} ${rankIndex + 1 - rankNames.size}"
        else -> rankNames[rankIndex - 1]
    }
}
