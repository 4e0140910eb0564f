/*
 * Holds the id, rank and uid of a friends context-menu target.
 */
package tanks.client.lobby.redux.friends

data class FriendsContextMenuUser(
    val userId: Long,
    val rank: Int,
    val uid: String
)
