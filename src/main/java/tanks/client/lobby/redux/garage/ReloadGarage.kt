/*
 * Redux action with no payload; as an object, every dispatch shares one instance.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

object ReloadGarage : Action
