/*
 * Redux action that carries a single GarageItem as its only payload.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class GarageItemUnmounted(val item: GarageItem) : Action
