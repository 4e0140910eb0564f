/*
 * Invite check outcomes; the reducer treats only FREE as an accepted invite.
 */
package tanks.client.lobby.redux.entrance

enum class InviteStatus {
    UNKNOWN,
    FREE,
    NOT_FOUND,
    ALREADY_ACTIVATED
}
