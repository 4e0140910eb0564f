/*
 * Redux action whose only payload is a no-argument callback for partner invites.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

data class InitPartnerInviteAction(val action: () -> Unit): Action
