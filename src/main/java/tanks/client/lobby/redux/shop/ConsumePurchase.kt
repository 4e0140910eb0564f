/*
 * Thunk that passes its token to the stored billing manager's consume, and does nothing when the
 * manager is null.
 */
package tanks.client.lobby.redux.shop

import tanks.client.lobby.redux.Thunk

class ConsumePurchase(val token: String) : Thunk<Unit>({ store ->
    store.state
        .shop
        .billingManager
        ?.consume(token)
})
