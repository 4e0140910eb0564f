/*
 * Thunk that runs the stored partner invite action, or does nothing when none is set.
 */
package tanks.client.lobby.redux.partners

import kotlin.Unit
import tanks.client.lobby.redux.Thunk

object ShowPartnerInviteBox : Thunk<Unit>({ store ->
    store.state.partner.inviteAction?.invoke()
})
