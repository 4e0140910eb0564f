/*
 * Values for FriendsUI.currentSection, the section the friends panel shows.
 */
package tanks.client.lobby.redux.friends

enum class FriendsSection {
    FRIENDS,
    CLAN,
    INCOMING_FRIENDS,
    GROUP,
    ADD_FRIENDS_TO_GROUP,
    ADD_CLAN_TO_GROUP
}
