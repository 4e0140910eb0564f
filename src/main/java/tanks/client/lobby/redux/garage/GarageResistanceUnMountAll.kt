/*
 * Thunk that dispatches one GarageResistanceUnMount, with the server unmount left at its default,
 * for each mounted protection.
 */
package tanks.client.lobby.redux.garage

import tanks.client.lobby.redux.Thunk

object GarageResistanceUnMountAll : Thunk<Unit>({ store ->
    val garage = store.state.garage

    getMountedProtections(garage).forEach { resistance ->
        store.dispatch(GarageResistanceUnMount(resistance))
    }
})
