/*
 * Action pairing a device to remove with a garage item, passing item.id to GameObjectAction.
 */
package tanks.client.lobby.redux.garage.item.device

import com.minofen.redux.GameObjectAction
import tanks.client.lobby.redux.garage.GarageItem

data class GarageRemoveDevice(val device: GarageDevice, val item: GarageItem) : GameObjectAction(item.id)
