/*
 * Immutable friends state holding the user-search state, the context-menu target, the two limits
 * and the accepted and incoming id sets with their new subsets; defaults describe an empty state.
 */
package tanks.client.lobby.redux.friends

data class Friends(
    val userSearchState: UserSearchState = UserSearchState.HIDDEN,
    val contextMenuUser: FriendsContextMenuUser? = null,
    val acceptedLimit: Int = 0,
    val incomingLimit: Int = 0,
    val accepted: Set<Long> = setOf(),
    val newAccepted: Set<Long> = setOf(),
    val incoming: Set<Long> = setOf(),
    val newIncoming: Set<Long> = setOf()
)
