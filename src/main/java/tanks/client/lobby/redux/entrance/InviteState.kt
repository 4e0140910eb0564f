/*
 * Immutable invite state that InviteAction.reduce copies; by default an invite is needed, its
 * status is UNKNOWN and it is not accepted.
 */
package tanks.client.lobby.redux.entrance

data class InviteState (val isInviteNeed: Boolean = true,
                        val invite: String = "",
                        val status: InviteStatus = InviteStatus.UNKNOWN,
                        val existsUid: String? = null,
                        val inviteAccepted: Boolean = false
)
