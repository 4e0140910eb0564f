/*
 * Data-class action that passes itemId to GameObjectAction, and its equality compares itemId.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.GameObjectAction

data class GarageLoadAvailableDevices(val itemId: Long) : GameObjectAction(itemId)
