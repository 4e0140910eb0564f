/*
 * Redux action with no payload, so receivers react to its type alone.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemsLoadedAction : Action
