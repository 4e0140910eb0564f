/*
 * Thunk that buys a product with shards, then clears the pending purchase confirmation and
 * deselects the current item, dispatching in that order.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory
import tanks.client.lobby.redux.Thunk

data class ProcessPurchaseForShards(
    val product: Product,
    val amount: Int = 1,
    val sourceCategory: PurchaseSourceCategory
) : Thunk<Unit>({ store ->
    val id = product.id
    store.dispatch(PurchaseByShards(id, amount, sourceCategory))
    store.dispatch(ClearItemForPurchaseConfirmation)
    store.dispatch(SelectItem(null))
})
