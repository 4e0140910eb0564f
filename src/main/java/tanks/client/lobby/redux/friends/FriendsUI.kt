/*
 * Friends panel open flag and selected section; defaults to closed on FRIENDS.
 */
package tanks.client.lobby.redux.friends

data class FriendsUI(
    val isOpen: Boolean = false,
    val currentSection: FriendsSection = FriendsSection.FRIENDS
)
