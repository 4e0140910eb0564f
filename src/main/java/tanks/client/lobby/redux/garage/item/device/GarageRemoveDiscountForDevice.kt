/*
 * Unlike the insert and remove actions, this is a plain Action carrying only the garage item.
 */
package tanks.client.lobby.redux.garage.item.device

import com.minofen.redux.Action
import tanks.client.lobby.redux.garage.GarageItem

data class GarageRemoveDiscountForDevice(val item: GarageItem) : Action
