/*
 * Redux action carrying the list of garage items to remove from sale.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class RemoveFromSale(val removeItems: List<GarageItem>) : Action
