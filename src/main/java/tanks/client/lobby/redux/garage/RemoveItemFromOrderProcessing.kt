/*
 * Thunk that, on success, looks up the callback stored under itemId in the garage's
 * ordersInProcessing and invokes it if present.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

data class RemoveItemFromOrderProcessing(val itemId: Long?, val success: Boolean) : Thunk<Unit>({
    /**
     * On failure nothing runs, and this thunk never removes the entry itself.
     */
    if (success) {
        (it.state.garage.ordersInProcessing[itemId] as (() -> Unit)?)?.invoke()
    }

})
