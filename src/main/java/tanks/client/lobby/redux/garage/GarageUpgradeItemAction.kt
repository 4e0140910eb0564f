/*
 * Action asking to upgrade a garage item, carrying the price the sender expects.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class GarageUpgradeItemAction(val item: GarageItem, val expectedPrice: Int) : Action
