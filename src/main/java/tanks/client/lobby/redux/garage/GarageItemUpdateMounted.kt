/*
 * Redux action whose only payload is a list of Long values.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemUpdateMounted(val items: List<Long>) : Action
