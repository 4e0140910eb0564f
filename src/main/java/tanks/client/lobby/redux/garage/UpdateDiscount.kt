/*
 * Redux action that carries a single garage item for a discount update.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

data class UpdateDiscount(
        val item: GarageItem
) : Action
