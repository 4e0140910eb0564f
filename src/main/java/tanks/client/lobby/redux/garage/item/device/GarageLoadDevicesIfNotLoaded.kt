/*
 * Thunk that asks for an item's available devices only when garage device state has not yet loaded
 * them.
 */
package tanks.client.lobby.redux.garage.item.device

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageLoadAvailableDevices

data class GarageLoadDevicesIfNotLoaded(val item: GarageItem) : Thunk<Unit>({
    /**
     * The loaded check uses item.baseId, while the dispatched load uses item.id.
     */
    if (!it.state.garage.devices.hasLoaded(item.baseId)) {
        it.dispatch(GarageLoadAvailableDevices(item.id))
    }
})
