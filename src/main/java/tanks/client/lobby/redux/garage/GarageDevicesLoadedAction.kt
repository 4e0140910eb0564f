/*
 * Carries the devices loaded for one base item id, plus the currently mounted device, which may be
 * null.
 */
package tanks.client.lobby.redux.garage

import alternativa.client.type.IGameObject
import com.minofen.redux.Action
import tanks.client.lobby.redux.garage.item.device.GarageDeviceObject

data class GarageDevicesLoadedAction (val baseItemId: Long, val devices: List<GarageDeviceObject>, val mountedDevice: IGameObject?) : Action
