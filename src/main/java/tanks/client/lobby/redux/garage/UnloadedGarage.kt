/*
 * Thunk that first marks the garage store unloaded, then calls onGarageUnload on each garage
 * item's discount.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

class UnloadedGarage : Thunk<Unit>({ store ->
    store.dispatch(SetGarageStoreUnloaded())
    store.state.garage.items.items.forEach {
        it.discount.onGarageUnload()
    }
})
