/*
 * Thunk that asks the stored billing manager for purchased items and dispatches a
 * CheckForConsumeTokens for each item it reports.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData
import tanks.client.lobby.redux.Thunk

/**
 * A null billingManager makes ?. skip the lookup, so nothing is dispatched.
 */
class CheckPayment : Thunk<Unit>({ store ->
    store.state
        .shop
        .billingManager
        ?.getPurchasedItems { item ->
            store.dispatch(CheckForConsumeTokens(PurchaseData(item.currency, item.itemId.toString(), item.order)))
        }
})
