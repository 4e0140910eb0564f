/*
 * Immutable row for one user in a friend list, holding rank, uid and info text with their style
 * codes, plus which button set to show.
 */
package tanks.client.lobby.redux.friends

data class FriendListItem(
    val userId: Long,
    val rank: Int,
    val uid: String,
    val uidStyle: Int,
    val isNew: Boolean = false,
    val info: String,
    val infoStyle: Int,
    val buttons: FriendListItemButtons = FriendListItemButtons.DEFAULT,
    val isGroupOwner: Boolean = false,
    val isSameUser: Boolean = false
)
