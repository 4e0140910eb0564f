/*
 * Thunk that first dispatches the server purchase. Then, for items with deviceSale, it removes the
 * item's discount when no other unbought device of that base item still has a positive discount.
 */
package tanks.client.lobby.redux.garage.item.device

import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.garage.GarageItem

data class GarageBuyDevice(
        val device: GarageDevice,
        val currency: GameCurrencyEnum,
        val item: GarageItem,
        val insert: Boolean
) : Thunk<Unit>(
        {
            it.dispatch(GarageBuyDeviceOnServer(device, currency, item))
            if (item.deviceSale) {
                val devices = it.state.garage.devices.getDevicesForBaseItem(item.baseId)
                // Excludes the device just bought, whatever its ownership in state.
                val discountExists = devices.any {
                    it.id != device.id && it.discount > 0 && it.deviceOwnType != DeviceOwningType.BOUGHT
                }
                if (!discountExists) {
                    it.dispatch(GarageRemoveDiscountForDevice(item))
                }
            }
        }
)
