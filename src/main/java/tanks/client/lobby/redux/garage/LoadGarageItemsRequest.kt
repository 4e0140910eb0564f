/*
 * Redux action with no payload; as a plain class, each instance compares by identity.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class LoadGarageItemsRequest : Action
