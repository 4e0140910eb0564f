/*
 * Five rejection reasons, from user availability to disabled invitations or plain refusal.
 */
package tanks.client.lobby.redux.matchmaking

enum class ReasonReject {
    OFFLINE,
    ALREADY_IN_GROUP,
    IN_BATTLE,
    INVITATION_DISABLED,
    REJECT
}
