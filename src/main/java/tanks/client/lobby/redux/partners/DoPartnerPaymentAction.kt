/*
 * Singleton thunk that runs the partner payment callback held in state, and does nothing when that
 * callback is null.
 */
package tanks.client.lobby.redux.partners

import tanks.client.lobby.redux.Thunk

internal object DoPartnerPaymentAction: Thunk<Unit>({
    val paymentAction = it.state.partner.paymentAction
    paymentAction?.invoke()
})
