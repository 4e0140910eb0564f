/*
 * Action built on GameObjectAction with the garage item's id, carrying the device, currency and
 * item for a purchase.
 */
package tanks.client.lobby.redux.garage.item.device

import com.minofen.redux.GameObjectAction
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import tanks.client.lobby.redux.garage.GarageItem

data class GarageBuyDeviceOnServer(
        val device: GarageDevice,
        val currency: GameCurrencyEnum,
        val item: GarageItem
) : GameObjectAction(item.id)
