/*
 * Values for a friend list row's buttons field, selecting its action buttons.
 */
package tanks.client.lobby.redux.friends

enum class FriendListItemButtons {
    DEFAULT,
    ADD,
    CANCEL_AND_ADD,
    WAITING,
    MARKED,
    ADD_TO_GROUP
}
